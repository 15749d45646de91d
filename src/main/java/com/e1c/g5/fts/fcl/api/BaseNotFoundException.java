package com.e1c.g5.fts.fcl.api;

import net.jcip.annotations.NotThreadSafe;

/**
 * Thrown when base cannot be found.
 */
@NotThreadSafe
public class BaseNotFoundException extends BaseException {
    public BaseNotFoundException(final String message) {
        super(message);
    }
}
