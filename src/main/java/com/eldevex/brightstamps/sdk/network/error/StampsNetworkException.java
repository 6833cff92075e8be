/*
 * Unchecked exception that carries an error code and an ErrorType on top of the message, plus
 * optional fallback data attached after construction. As a RuntimeException it needs no throws
 * clause where it is thrown. It can be parcelled: the Parcel holds the message, code, type name
 * and fallback data in that order, and the Parcel constructor reads them back the same way.
 */
package com.eldevex.brightstamps.sdk.network.error;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The one exception type of the SDK's requests. It carries an error code (the server's code, such
 * as "expired_token", or an SDK code), a message and an {@link ErrorType}. A failed cached request
 * attaches the cached copy as fallback data.
 */
public class StampsNetworkException extends RuntimeException implements Parcelable {

    /**
     * Code used when a client-side exception (for example an EncryptionException) is wrapped.
     */
    private static final String CODE_CLIENT_OTHERS = "error_client_others";

    private final String code;
    private final ErrorType errorType;
    /**
     * This field is not final because it is set after construction through setFallbackData, once
     * the cached copy is known.
     */
    private Object fallbackData;

    public StampsNetworkException(final StampsErrorMessage errorMessage) {
        super(errorMessage.getMessage());
        this.code = errorMessage.getCode();
        this.errorType = errorMessage.getErrorType();
    }

    /**
     * Wraps a client-side failure as a GENERIC error; the message is the cause's message.
     */
    public StampsNetworkException(final Throwable cause) {
        // If the cause has no message, this exception's message is null too.
        super(cause.getMessage(), cause);
        this.code = CODE_CLIENT_OTHERS;
        this.errorType = ErrorType.GENERIC;
    }

    /**
     * The cause is not parcelled; neither is fallback data that is not Parcelable.
     */
    protected StampsNetworkException(final Parcel in) {
        super(in.readString());
        code = in.readString();
        // The type is rebuilt from its name, not its ordinal, so reordering ErrorType constants
        // does not change what is read back.
        errorType = ErrorType.valueOf(in.readString());
        // The class loader is needed to rebuild a Parcelable fallback; when null was written, null
        // comes back.
        fallbackData = in.readValue(StampsNetworkException.class.getClassLoader());
    }

    public String getCode() {
        return code;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public Object getFallbackData() {
        return fallbackData;
    }

    public void setFallbackData(final Object fallbackData) {
        this.fallbackData = fallbackData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(getMessage());
        dest.writeString(code);
        dest.writeString(errorType.name());
        // Only Parcelable fallback data is written; anything else, such as a List, is written as
        // null and reads back as null.
        dest.writeValue(fallbackData instanceof Parcelable ? fallbackData : null);
    }

    public static final Creator<StampsNetworkException> CREATOR = new Creator<StampsNetworkException>() {
        @Override
        public StampsNetworkException createFromParcel(final Parcel in) {
            return new StampsNetworkException(in);
        }

        @Override
        public StampsNetworkException[] newArray(final int size) {
            return new StampsNetworkException[size];
        }
    };
}
