/*
 * Unchecked exception that holds just a message; callers need no throws clause or catch block for
 * it.
 */
package com.eldevex.brightstamps.sdk;

/**
 * Exception signaling a StampsSdk call that needs an authentication
 */
public class StampsSdkNotAuthenticatedRuntimeException extends RuntimeException {
    /**
     * Thrown by the gifting calls when authentication is enabled and the user is not authenticated.
     */
    public StampsSdkNotAuthenticatedRuntimeException(final String message) {
        super(message);
    }
}
