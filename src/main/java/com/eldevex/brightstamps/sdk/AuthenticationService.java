/*
 * Exchanges gift authentication credentials for an Authentication result: the credentials are
 * written as a JSON POST body, the loyalty id travels in the bright-loyalty-id header, and the
 * reply is parsed with AuthenticationJsonAdapter. All of this runs inside a Task handed to
 * ThreadingManager.executeTask, and the outcome reaches the caller only through the handler.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.adapter.AuthenticationCredentialsJsonAdapter;
import com.eldevex.brightstamps.sdk.data.adapter.AuthenticationJsonAdapter;
import com.eldevex.brightstamps.sdk.data.dao.AuthenticationDao;
import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.sdk.data.model.domain.AuthenticationCredentials;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.converter.json.JsonRequestBodyWriter;
import com.eldevex.framework.network.converter.json.JsonResponseParser;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.manager.ThreadingManager;
import com.eldevex.framework.threading.task.Task;

/**
 * One instance per client: a getInstance call with another client (a new StampsSdk.init) replaces
 * it. The context is kept as given.
 */
public class AuthenticationService extends ThreadingManager implements AuthenticationDao {

    private static AuthenticationService instance;
    private final StampsClient client;
    private final Context context;

    public static AuthenticationService getInstance(final Context context, final StampsClient client) {
        // Compared by reference, so an equal but distinct client object still builds a new
        // service.
        if (instance == null || instance.client != client) {
            instance = new AuthenticationService(context, client);
        }
        return instance;
    }

    private AuthenticationService(final Context context, final StampsClient client) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void authenticate(final AuthenticationCredentials credentials, final String loyaltyId,
                                     final TaskResultHandler<Authentication, StampsNetworkException> handler) {
        // Request, adapters and parser are all built inside execute, so nothing is prepared on the
        // calling thread and each call gets fresh objects.
        Task<Authentication, StampsNetworkException> task = new Task<Authentication, StampsNetworkException>() {
            @Override
            public Authentication execute() throws StampsNetworkException {
                return authenticateRequest();
            }

            public Authentication authenticateRequest() throws StampsNetworkException {
                // Two adapters are needed because the body is AuthenticationCredentials while the
                // reply is Authentication.
                final AuthenticationJsonAdapter jsonAdapter =
                        new AuthenticationJsonAdapter(Authentication.class);
                final AuthenticationCredentialsJsonAdapter credentialsAdapter =
                        new AuthenticationCredentialsJsonAdapter(AuthenticationCredentials.class);
                final JsonResponseParser<Authentication> resParser = new JsonResponseParser<>(jsonAdapter);
                final JsonRequestBodyWriter<AuthenticationCredentials> reqWriter =
                        new JsonRequestBodyWriter<>(credentialsAdapter, credentials);
                final HttpRequest<Authentication, StampsNetworkException> request = client.newRequest();
                // The loyalty id comes from the caller here rather than from an AuthStore, so
                // whatever string is passed, null included, is what addHeader receives.
                request.setMethod(HttpMethod.POST)
                        .addHeader("bright-loyalty-id", loyaltyId)
                        .appendPath("/loyalties/stamps/programs/current/gifts/authenticate")
                        .setResponseParser(resParser)
                        .setRequestBody(reqWriter);

                // Returns the parsed Authentication; a StampsNetworkException from execute
                // propagates out of the task to the handler.
                return client.execute(request);
            }
        };
        executeTask(task, handler);
    }
}
