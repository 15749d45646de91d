/*
 * Unchecked exception that the base and index exceptions here extend; both constructors hand the
 * message and optional cause to RuntimeException.
 */
package com.e1c.g5.fts.fcl.api;

/**
 * Base error.
 */
public class FclException extends RuntimeException {

    public FclException(final String message) {
        super(message);
    }

    public FclException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
