/*
 * FclException subtype that carries only a message, set apart solely by its type.
 */
package com.e1c.g5.fts.fcl.api;

public class UnsupportedFeatureException extends FclException {
    public UnsupportedFeatureException(String msg) {
        super(msg);
    }
}
