/*
 * Checked exception that wraps the cause of a failed encryption or decryption.
 */
package com.eldevex.brightstamps.sdk.util;

/**
 * Signals that a value could not be encrypted or decrypted.
 */
public class EncryptionException extends Exception {

    public EncryptionException(final Throwable cause) {
        super(cause);
    }
}
