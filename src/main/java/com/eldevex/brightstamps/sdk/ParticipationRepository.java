/*
 * Registers a medium as a participation in the current stamps program and looks up a medium's
 * identity. Both calls run as Tasks on the injected TaskExecutor, and the handler receives the
 * result or a StampsNetworkException. Registration POSTs the medium; when the server rejects it
 * with the error code "medium_already_exists", it GETs the existing participation for that medium
 * instead. In both cases it saves a user-scoped flag that says whether this was a first
 * registration. The shared instance stays tied to the client it was created with.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.sdk.data.model.domain.Medium;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.sdk.data.model.domain.ParticipationRequest;
import com.eldevex.brightstamps.sdk.data.parser.ParticipationParser;
import com.eldevex.brightstamps.sdk.data.parser.ParticipationRequestParser;
import com.eldevex.brightstamps.sdk.data.source.SessionSource;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.task.Task;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.content.adapter.RequestBody;
import com.eldevex.framework.network.content.adapter.ResponseParser;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * This component manages the participation process.
 */
class ParticipationRepository implements SessionSource {

    /**
     * Holds the shared instance; it is replaced only when getInstance receives a different client
     * reference.
     */
    private static ParticipationRepository instance;

    /**
     * Package-private, and read by getInstance to decide whether the shared instance can be
     * reused.
     */
    final StampsClient apiClient;
    private final Context context;
    /**
     * Runs the tasks of both registerParticipation and fetchMedium.
     */
    private TaskExecutor taskExecutor;

    /**
     * One instance per client: a call with another client (a new StampsSdk.init) replaces it.
     */
    static ParticipationRepository getInstance(Context context,
            StampsClient apiClient, TaskExecutor taskExecutor) {
        // When the same client is passed again, the stored context and executor are kept, even if
        // the call supplies different ones.
        if (instance == null || instance.apiClient != apiClient) {
            instance = new ParticipationRepository(context, apiClient,
                    taskExecutor);
        }
        return instance;
    }

    /**
     * Package-private, so code in this package can also build instances outside getInstance.
     */
    ParticipationRepository(Context context, StampsClient apiClient,
            TaskExecutor taskExecutor) {
        this.apiClient = apiClient;
        this.context = context;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public void registerParticipation(final String medium,
            TaskResultHandler<Participation, StampsNetworkException> listener) {
        Task<Participation, StampsNetworkException> task = new Task<Participation, StampsNetworkException>() {
            @Override
            public Participation execute() {
                ParticipationParser dataParser = new ParticipationParser(
                        Participation.class);
                ParticipationRequestParser requestParser = new ParticipationRequestParser(
                        ParticipationRequest.class);

                ResponseParser<Participation> responseParser = new ResponseParser<Participation>(
                        dataParser);
                RequestBody<ParticipationRequest> requestBody = new RequestBody<ParticipationRequest>(
                        requestParser, new ParticipationRequest(medium));

                Participation participation;

                // A successful POST means the medium is new; the catch block handles the case
                // where it already exists.
                try {
                    HttpRequest request = apiClient.newRequest();
                    request.setMethod(HttpMethod.POST)
                            .appendPath("loyalties/stamps/programs/current/participations")
                            .setResponseParser(responseParser)
                            .setRequestBody(requestBody);

                    // The first-registration flag is set to true only after the POST has returned
                    // without an exception.
                    participation = (Participation) apiClient.execute(request);
                    saveFirstRegistrationFlag(true);
                } catch (StampsNetworkException e) {
                    // Only the error code "medium_already_exists" is recovered from; any other
                    // code, or a null code, is rethrown to the executor and so reaches the
                    // listener.
                    if (e == null || e.getCode() == null
                            || !e.getCode().contentEquals(
                                    "medium_already_exists")) {
                        throw e;
                    }
                    /**
                     * The medium is already registered, so fetch its
                     * existing participation instead.
                     */
                    saveFirstRegistrationFlag(false);
                    // By this point the flag has already been saved as false. No method is set on
                    // this request, so it uses whatever HttpRequest defaults to. The medium is
                    // appended to the path as given, and if this fetch fails its exception
                    // propagates.
                    HttpRequest request = apiClient.newRequest();
                    request.appendPath("loyalties/stamps/programs/current/participations/"
                            + medium).setResponseParser(responseParser);
                    participation = (Participation) apiClient.execute(request);
                }

                return participation;
            }
        };

        this.taskExecutor.execute(task, listener);
    }

    @Override
    public void fetchMedium(final String medium,
            TaskResultHandler<Medium, StampsNetworkException> listener) {
        Task<Medium, StampsNetworkException> task = new Task<Medium, StampsNetworkException>() {
            @Override
            public Medium execute() {
                // GenericParser maps the response body straight onto the Medium class.
                GenericParser<Medium> dataParser = new GenericParser<>(
                        Medium.class);

                HttpRequest request = apiClient.newRequest();
                // The medium string becomes the last path segment as given; for example, "abc"
                // gives "loyalties/stamps/programs/current/identities/abc".
                request.setMethod(HttpMethod.GET)
                        .appendPath(
                                "loyalties/stamps/programs/current/identities/"
                                        + medium)
                        .setResponseParser(
                                new ResponseParser<Medium>(
                                        dataParser));

                return (Medium) apiClient.execute(request);
            }
        };

        this.taskExecutor.execute(task, listener);
    }

    /**
     * Stores true after a new registration and false when the medium already existed, under a
     * user-scoped key.
     */
    private void saveFirstRegistrationFlag(boolean isFirstLogin) {
        PreferenceStore.putBoolean(context,
                PreferenceStore.PreferenceScope.USER,
                "USER_FIRST_REGISTRATION",
                isFirstLogin);
    }
}
