package com.e1c.g5.fts.fcl.api;

/**
 * Raised when a request or one of its parts fails validation.
 */
public class BadRequestException extends FclException {
    /**
     * Like any FclException, it is reported with its simple class name as the code and its message
     * as the text.
     */
    public BadRequestException(final String message) {
        super(message);
    }
}
