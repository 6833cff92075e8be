/*
 * Sends the four gifting calls to the loyalty stamps API: fetch the gifting home data, request a
 * gift code, fetch the gift history and redeem a code. Each method builds its HTTP request inside
 * a Task, and executeTask from ThreadingManager runs it and reports the parsed result or a
 * StampsNetworkException to the given handler. Every request carries the bright-loyalty-id header
 * taken from the AuthStore and goes through the shared apiClient. When StampsSdk reports
 * authentication as enabled, the AuthStore is also handed to execute. The shared instance stays
 * tied to the client it was built with.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCode;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCodeRequest;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingData;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingHistory;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingRedeemRequest;
import com.eldevex.brightstamps.sdk.data.parser.GiftingCodeParser;
import com.eldevex.brightstamps.sdk.data.parser.GiftingCodeRequestParser;
import com.eldevex.brightstamps.sdk.data.parser.GiftingDataParser;
import com.eldevex.brightstamps.sdk.data.parser.GiftingHistoryParser;
import com.eldevex.brightstamps.sdk.data.parser.GiftingRedeemRequestParser;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.GiftingDao;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.task.Task;
import com.eldevex.framework.threading.manager.ThreadingManager;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.content.adapter.RequestBody;
import com.eldevex.framework.network.content.adapter.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class GiftingDataSource extends ThreadingManager implements GiftingDao {

    /**
     * Holds the shared instance, which is reused as long as getInstance keeps receiving the same
     * client object.
     */
    private static GiftingDataSource instance;
    private StampsClient apiClient;

    /**
     * One instance per apiClient: a call with another client (a new StampsSdk.init) replaces it.
     */
    public static GiftingDataSource getInstance(Context context,
            StampsClient apiClient) {
        // The check compares references, so a different client object, even an equivalent one,
        // replaces the shared instance.
        if (instance == null || instance.apiClient != apiClient) {
            instance = new GiftingDataSource(apiClient);
        }
        return instance;
    }

    private GiftingDataSource(StampsClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void fetchGiftingHome(final AuthStore authStore,
            TaskResultHandler<GiftingData, StampsNetworkException> listener) {
        // Nothing in the body runs until executeTask schedules the task, so the identity id is
        // read when the task runs, not when this method is called.
        Task<GiftingData, StampsNetworkException> task = new Task<GiftingData, StampsNetworkException>() {
            @Override
            public GiftingData execute() {
                GiftingDataParser dataParser = new GiftingDataParser(
                        GiftingData.class);
                ResponseParser<GiftingData> responseParser = new ResponseParser<GiftingData>(
                        dataParser);

                HttpRequest request = apiClient.newRequest();
                // The bright-loyalty-id header carries the AuthStore's identity id, and the
                // response parser turns the body into a GiftingData.
                request.setMethod(HttpMethod.GET)
                        .addHeader(
                                "bright-loyalty-id",
                                authStore.getIdentityId())
                        .appendPath(
                                "/loyalties/stamps/programs/current/gifts/home")
                        .setResponseParser(responseParser);

                // With authentication enabled, the AuthStore goes to execute together with the
                // request; otherwise the overload without it is used. Both branches cast the
                // parser's result to GiftingData.
                return StampsSdk.getInstance().isAuthenticationEnabled() ? (GiftingData) apiClient
                        .execute(request, authStore) : (GiftingData) apiClient
                        .execute(request);
            }
        };

        // The listener receives either the returned GiftingData or the StampsNetworkException
        // raised inside execute.
        executeTask(task, listener);
    }

    @Override
    public void requestGiftingCode(
            final int amount,
            final AuthStore authStore,
            TaskResultHandler<GiftingCode, StampsNetworkException> listener) {
        Task<GiftingCode, StampsNetworkException> task = new Task<GiftingCode, StampsNetworkException>() {
            @Override
            public GiftingCode execute() {
                GiftingCodeParser dataParser = new GiftingCodeParser(
                        GiftingCode.class);
                ResponseParser<GiftingCode> responseParser = new ResponseParser<GiftingCode>(
                        dataParser);

                GiftingCodeRequestParser requestParser = new GiftingCodeRequestParser(
                        GiftingCodeRequest.class);
                // The amount is serialised as a GiftingCodeRequest through the request parser; no
                // check is made here, so 0 or a negative amount is sent as given.
                RequestBody<GiftingCodeRequest> requestBody = new RequestBody<GiftingCodeRequest>(
                        requestParser, new GiftingCodeRequest(amount));

                HttpRequest request = apiClient.newRequest();
                // This POST targets the same "/gifts" path that fetchGiftingHistory reads with
                // GET; only the method tells the two calls apart.
                request.setMethod(HttpMethod.POST)
                        .addHeader(
                                "bright-loyalty-id",
                                authStore.getIdentityId())
                        .appendPath("/loyalties/stamps/programs/current/gifts")
                        .setResponseParser(responseParser)
                        .setRequestBody(requestBody);

                return StampsSdk.getInstance().isAuthenticationEnabled() ? (GiftingCode) apiClient
                        .execute(request, authStore) : (GiftingCode) apiClient
                        .execute(request);
            }
        };

        executeTask(task, listener);
    }

    @Override
    public void fetchGiftingHistory(final AuthStore authStore,
            TaskResultHandler<List<GiftingCode>, StampsNetworkException> listener) {
        Task<List<GiftingCode>, StampsNetworkException> task = new Task<List<GiftingCode>, StampsNetworkException>() {
            @Override
            public List<GiftingCode> execute() {
                GiftingHistoryParser dataParser = new GiftingHistoryParser(
                        GiftingHistory.class);
                // The server answer is parsed as a GiftingHistory wrapper, but the task hands back
                // only the list inside it.
                ResponseParser<GiftingHistory> responseParser = new ResponseParser<GiftingHistory>(
                        dataParser);

                HttpRequest request = apiClient.newRequest();
                // This GET uses the same path as the POST in requestGiftingCode.
                request.setMethod(HttpMethod.GET)
                        .addHeader(
                                "bright-loyalty-id",
                                authStore.getIdentityId())
                        .appendPath("/loyalties/stamps/programs/current/gifts")
                        .setResponseParser(responseParser);

                GiftingHistory result = StampsSdk.getInstance()
                        .isAuthenticationEnabled() ? (GiftingHistory) apiClient.execute(request,
                        authStore) : (GiftingHistory) apiClient.execute(request);

                // A null response becomes an empty ArrayList, so the listener does not get null in
                // that case; otherwise whatever getHistory returns is passed on as is.
                return result != null ? result.getHistory()
                        : new ArrayList<GiftingCode>();
            }
        };

        executeTask(task, listener);
    }

    @Override
    public void redeemGiftingCode(
            final String giftingCode,
            final AuthStore authStore,
            TaskResultHandler<GiftingCode, StampsNetworkException> listener) {
        Task<GiftingCode, StampsNetworkException> task = new Task<GiftingCode, StampsNetworkException>() {
            @Override
            public GiftingCode execute() {
                GiftingCodeParser dataParser = new GiftingCodeParser(
                        GiftingCode.class);
                ResponseParser<GiftingCode> responseParser = new ResponseParser<GiftingCode>(
                        dataParser);

                GiftingRedeemRequestParser requestParser = new GiftingRedeemRequestParser(
                        GiftingRedeemRequest.class);
                RequestBody<GiftingRedeemRequest> requestBody = new RequestBody<GiftingRedeemRequest>(
                        requestParser, new GiftingRedeemRequest(giftingCode));

                HttpRequest request = apiClient.newRequest();
                // The POST goes to "/gifts/redeem", and its answer is parsed with the same
                // GiftingCodeParser that requestGiftingCode uses.
                request.setMethod(HttpMethod.POST)
                        .addHeader(
                                "bright-loyalty-id",
                                authStore.getIdentityId())
                        .appendPath("/loyalties/stamps/programs/current/gifts/redeem")
                        .setResponseParser(responseParser)
                        .setRequestBody(requestBody);

                return StampsSdk.getInstance().isAuthenticationEnabled() ? (GiftingCode) apiClient
                        .execute(request, authStore) : (GiftingCode) apiClient
                        .execute(request);
            }
        };

        // As with the other calls, the result or the exception reaches the listener through
        // executeTask.
        executeTask(task, listener);
    }
}
