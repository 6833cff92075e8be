/*
 * Immutable holder passed to the StampsNetworkException constructor, which copies the code and
 * kind and uses the message as the exception message.
 */
package com.eldevex.brightstamps.sdk.network.error;

/**
 * Code, text and kind of an error, as carried by a {@link StampsNetworkException}.
 */
public class StampsErrorMessage {

    private final String code;
    private final String message;
    private final ErrorType errorType;

    /**
     * There are no checks here; null values are stored as given.
     */
    public StampsErrorMessage(final String code, final String message, final ErrorType errorType) {
        this.code = code;
        this.message = message;
        this.errorType = errorType;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
