package com.e1c.g5.fts.fcl.api;

import net.jcip.annotations.NotThreadSafe;

/**
 * Thrown when base exists and caller expected otherwise.
 */
@NotThreadSafe
public class BaseExistsException extends BaseException {
    /**
     * The message should name the base that was expected to be absent.
     */
    public BaseExistsException(final String message) {
        super(message);
    }
}
