package com.eldevex.brightstamps.sdk;

import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.RequestExecutor;

/**
 * Bright stamps HTTP client.
 */
public interface StampsClient extends RequestExecutor<StampsNetworkException> {

    /**
     * Creates a new http request
     * @param <T> response type
     * @return http request instance
     */
    public <T> HttpRequest<T, StampsNetworkException> newRequest();

    /**
     * Executes a network request
     * @param request request to be executed
     * @param <T> response object type
     * @return response object
     */
    public <T> T execute(final HttpRequest<T, StampsNetworkException> request, AuthStore session);

    /**
     * In StampsHttpClient the value is read when newRequest builds a request, so requests created
     * earlier keep their previous header.
     */
    public void setLanguage(String language);

    /**
     * Returns null until a language has been set in StampsHttpClient.
     */
    public String getLanguage();

}
