/*
 * Unchecked exception that carries only a message, so it can be thrown through calls that declare
 * no exceptions.
 */
package com.eldevex.brightstamps.sdk;

/**
 * Exception signaling that the StampsSdk has not been initialized
 */
public class StampsSdkNotInitializedRuntimeException extends RuntimeException {
    /**
     * Thrown by StampsSdk.getInstance() before init, or after clearInstance.
     */
    public StampsSdkNotInitializedRuntimeException(final String message) {
        super(message);
    }
}
