/*
 * Unchecked exception with only a message; as a RuntimeException it reaches the caller without any
 * throws clause.
 */
package com.eldevex.brightstamps.sdk;

/**
 * Exception signaling a StampsSdk call that needs a logged-in user
 */
public class StampsSdkLogoutStateRuntimeException extends RuntimeException {
    /**
     * Thrown synchronously when the call is made while logged out.
     */
    public StampsSdkLogoutStateRuntimeException(final String message) {
        super(message);
    }
}
