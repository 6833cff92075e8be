package com.eldevex.brightstamps.sdk;

import android.content.Context;
import android.os.ConditionVariable;

import com.eldevex.brightstamps.sdk.data.adapter.AuthenticationCredentialsJsonAdapter;
import com.eldevex.brightstamps.sdk.data.adapter.AuthenticationJsonAdapter;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.sdk.data.model.domain.AuthenticationCredentials;
import com.eldevex.brightstamps.sdk.network.UserAgentProvider;
import com.eldevex.brightstamps.sdk.network.error.StampsErrorAdapter;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.brightstamps.sdk.util.EncryptionException;
import com.eldevex.framework.network.HttpConnectionService;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.network.Scheme;
import com.eldevex.framework.http.serialization.adapter.AdapterRequestBodyWriter;
import com.eldevex.framework.http.serialization.adapter.AdapterResponseParser;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * HTTP client that adds auth headers and, on an expired_token error, refreshes tokens once and
 * retries the request.
 */
class StampsHttpClient extends HttpConnectionService<StampsNetworkException> implements StampsClient {

    /**
     * Starts open so waiting threads pass through until a refresh closes it. Static, so all client
     * instances share it.
     */
    private static final ConditionVariable refreshGate = new ConditionVariable(true);

    /**
     * Only the thread whose compareAndSet succeeds performs the refresh; the others wait on
     * refreshGate.
     */
    private static final AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Result of the latest refresh, read by threads that waited for it; access is guarded by
     * synchronizing on authState.
     */
    private static class AuthState {
        private Authentication authentication;
        private StampsNetworkException error;

        public Authentication getAuthentication() {
            return authentication;
        }

        public void setAuthentication(Authentication authentication) {
            this.authentication = authentication;
        }

        public StampsNetworkException getError() {
            return error;
        }

        public void setError(final StampsNetworkException error) {
            this.error = error;
        }
    }

    private static AuthState authState = new AuthState();

    /**
     * Client user agent.
     */
    private final String userAgent;

    /**
     * Language requested for HTTP responses.
     */
    private String language;

    private Context context;

    public StampsHttpClient(final Context context, final Scheme scheme, final String authority) {
        super(scheme, authority);
        this.context = context;
        userAgent = UserAgentProvider.getUserAgent(context);
    }

    /**
     * Creates a new {@link HttpRequest} pre-filled with headers.
     * @param <T> response type
     * @return new HTTP request
     */
    @Override
    public <T> HttpRequest<T, StampsNetworkException> newRequest() {
        // Timeouts are in milliseconds: read 10 * 1000 = 10000 ms and connect 4 * 1000 = 4000 ms.
        HttpRequest<T, StampsNetworkException> request = super.<T>createRequest()
                .addHeader("User-Agent", userAgent)
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .setReadTimeout(10 * 1000)
                .setConnectTimeout(4 * 1000)
                .setErrorMapper(new StampsErrorAdapter(context));
        // With no language set, no Accept-Language header is sent.
        if (language != null) {
            request.addHeader("Accept-Language", language);
        }
        return request;
    }

    /**
     * Sets the language requested for HTTP responses.
     * @param language locale identifier
     */
    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public <T> T execute(HttpRequest<T, StampsNetworkException> request, AuthStore session) {

        try {
            // An EncryptionException while reading the stored tokens is surfaced as a
            // StampsNetworkException, so callers handle one exception type.
            request.addHeader("bright-loyalty-id", session.getLoyaltyId())
                    .addHeader("Authorization", "Bearer " + session.getAccessToken());
        } catch (EncryptionException e) {
            throw new StampsNetworkException(e);
        }

        try {
            // Try to execute the request
            return super.execute(request);
        } catch (StampsNetworkException e) {
            // In case of error try to recover tokens
            if (e.getCode() != null && e.getCode().contentEquals("expired_token")) {
                // If server deems the access token as invalid fetch a new set using a refresh token
                try {
                    // Without a usable refresh token no refresh is tried and the original error is
                    // thrown.
                    String refreshToken = session.getRefreshToken();
                    if (refreshToken == null || refreshToken.isEmpty()) {
                        throw e;
                    }
                } catch (EncryptionException ex) {
                    throw e;
                }

                // The flag is won and the gate closed under one lock, so a thread that loses the
                // flag finds the gate closed until the refresh has finished.
                final boolean refresher;
                synchronized (refreshing) {
                    refresher = refreshing.compareAndSet(false, true);
                    if (refresher) {
                        // Always close condition to prevent following requests from failing
                        refreshGate.close();
                    }
                }
                if (refresher) {
                    // If no refresh attempt being performed right now, do it.
                    // The lock is held during the refresh call, so waiters that reach their
                    // synchronized block read only a finished result.
                    synchronized (authState) {
                        // Cleared first so that a failed refresh leaves null for waiters rather
                        // than the previous authentication.
                        authState.setAuthentication(null);
                        try {
                            Authentication newAuth = refreshAuthentication(session);
                            authState.setAuthentication(newAuth);
                            // Retry request with the new access token
                            request.addHeader("Authorization", "Bearer " + newAuth.getAccessToken());
                        } catch (StampsNetworkException error) {
                            authState.setError(error);
                            throw error;
                        } finally {
                            // Notify other threads that refresh has finished
                            refreshGate.open();
                            refreshing.set(false);
                        }
                    }
                    // The retry runs outside the lock. A second failure, including another
                    // expired_token, is thrown without a further refresh.
                    return super.execute(request);
                } else {
                    // Another thread is refreshing credentials, wait for execution to finish
                    if (!refreshGate.block(10000)) {
                        // Recovery failed, throw the original error
                        throw e;
                    }
                    synchronized (authState) {
                        Authentication auth = authState.getAuthentication();
                        if (auth == null) {
                            if (authState.getError() != null) {
                                // refresh finished with an error
                                throw authState.getError();
                            }
                            // refresh may have gone wrong somehow
                            throw e;
                        }
                        // Only the Authorization header is replaced; the loyalty id added earlier
                        // stays.
                        request.addHeader("Authorization", "Bearer " + auth.getAccessToken());
                    }
                    return super.execute(request);
                }
            } else {
                // Error unrelated to authentication
                throw e;
            }
        }
    }

    /**
     * Calls super.execute, so the refresh request carries no Authorization header and an error
     * from it never triggers another refresh. The new tokens are saved before they are returned.
     */
    private Authentication refreshAuthentication(final AuthStore session) {
        try {
            String refreshToken = session.getRefreshToken();

            final AuthenticationCredentials authenticationCredentials = new AuthenticationCredentials.Builder()
                    .grantType("refresh_token")
                    .refreshToken(refreshToken)
                    .build();

            final AuthenticationJsonAdapter authenticationAdapter = new AuthenticationJsonAdapter(Authentication.class);
            final AuthenticationCredentialsJsonAdapter authenticationCredentialsAdapter = new AuthenticationCredentialsJsonAdapter(AuthenticationCredentials.class);

            final ResponseParser responseParser = new AdapterResponseParser<>(authenticationAdapter);
            final RequestBodyWriter requestBodyWriter = new AdapterRequestBodyWriter<>(authenticationCredentialsAdapter, authenticationCredentials);

            final HttpRequest<Authentication, StampsNetworkException> dataRequest = newRequest();
            dataRequest.setMethod(HttpMethod.POST)
                    .addHeader("bright-loyalty-id", session.getLoyaltyId())
                    .appendPath("/loyalties/stamps/programs/current/gifts/authenticate")
                    .setResponseParser(responseParser)
                    .setRequestBody(requestBodyWriter);
            final Authentication result = super.execute(dataRequest);
            session.saveTokens(result);
            return result;
        } catch (EncryptionException e) {
            throw new StampsNetworkException(e);
        }
    }
}
