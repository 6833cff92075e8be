package com.eldevex.brightstamps.sdk.listener;

import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

/**
 * Receives the result of an SDK call.
 * @param <T> result type
 */
public interface ResponseListener<T> {

    /**
     * @param result the result
     */
    void onSuccess(T result);

    /**
     * @param error the error
     * @param fallback cached data to show instead, or null
     */
    void onFailure(StampsNetworkException error, T fallback);
}
