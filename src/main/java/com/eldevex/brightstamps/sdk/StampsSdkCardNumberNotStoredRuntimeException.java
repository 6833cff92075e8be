/*
 * Unchecked exception that carries only a message, so SDK code can throw it without callers
 * declaring or catching it.
 */
package com.eldevex.brightstamps.sdk;

/**
 * Exception signaling that the card number is not stored
 */
public class StampsSdkCardNumberNotStoredRuntimeException extends RuntimeException {
    /**
     * Thrown by the authentication calls when auto-save of the card number is off.
     */
    public StampsSdkCardNumberNotStoredRuntimeException(final String message) {
        super(message);
    }
}
