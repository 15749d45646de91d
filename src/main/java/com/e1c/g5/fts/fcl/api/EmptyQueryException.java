package com.e1c.g5.fts.fcl.api;

/**
 * Signals active search query is empty.
 */
public class EmptyQueryException  extends QueryException {

    /**
     * Extends QueryException, so handlers for QueryException catch it too.
     */
    public EmptyQueryException(final String message) {
        super(message);
    }

}
