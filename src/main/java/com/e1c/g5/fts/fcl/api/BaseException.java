/*
 * Unchecked FclException subtype that the other base-related exceptions extend; it carries only a
 * message.
 */
package com.e1c.g5.fts.fcl.api;

import net.jcip.annotations.NotThreadSafe;

/**
 * Base error.
 */
@NotThreadSafe
public class BaseException extends FclException {

    public BaseException(final String message) {
        super(message);
    }

}
