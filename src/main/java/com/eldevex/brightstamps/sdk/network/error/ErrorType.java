package com.eldevex.brightstamps.sdk.network.error;

/**
 * Kind of a {@link StampsNetworkException}: GENERIC for client-side failures, SERVER for an error
 * answered by the server, CONNECTION when the server could not be reached.
 */
public enum ErrorType {
    GENERIC,
    SERVER,
    CONNECTION
}
