/*
 * FclException subtype that carries only a message; callers tell it apart by type.
 */
package com.e1c.g5.fts.fcl.api;

public class TooManyWordsException extends FclException {
    public TooManyWordsException(String msg) { super(msg); }
}
