/*
 * Reports a failed query as an FclException carrying only a message.
 */
package com.e1c.g5.fts.fcl.api;

public class QueryException extends FclException {
    public QueryException(final String message) {
        super(message);
    }
}
