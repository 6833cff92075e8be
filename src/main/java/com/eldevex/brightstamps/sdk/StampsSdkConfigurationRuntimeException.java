/*
 * Unchecked, so configuration errors from the Builder constructor need no throws clause at call
 * sites.
 */
package com.eldevex.brightstamps.sdk;

/**
 * Exception signaling a misconfigured StampsSdk
 */
public class StampsSdkConfigurationRuntimeException extends RuntimeException {
    public StampsSdkConfigurationRuntimeException(final String message) {
        super(message);
    }
}
