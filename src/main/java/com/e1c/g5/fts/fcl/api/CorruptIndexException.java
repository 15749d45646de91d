package com.e1c.g5.fts.fcl.api;

import net.jcip.annotations.NotThreadSafe;

/**
 * Signals index is corrupt and cannot be used.
 */
@NotThreadSafe
public class CorruptIndexException extends FclException {

    /**
     * Extends FclException directly rather than BaseException.
     */
    public CorruptIndexException(final String message) {
        super(message);
    }

}
