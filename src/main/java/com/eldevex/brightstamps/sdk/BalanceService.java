/*
 * Fetches the signed-in member's stamp balance, last transaction and last redeem with one GET to
 * my/stamps, parsed into a Balance. NetworkRequest runs buildRequest inside a task, so the request
 * is assembled only when the task executes.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.adapter.BalanceJsonAdapter;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.CheckinSource;
import com.eldevex.brightstamps.sdk.data.model.domain.Balance;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.converter.json.JsonResponseParser;
import com.eldevex.framework.threading.handler.TaskResultHandler;

class BalanceService extends NetworkRequest<Balance> implements CheckinSource {

    private static BalanceService instance;
    private final StampsClient client;

    /**
     * The context is unused. The client and loyalty provider are kept until a call with another
     * client (a new StampsSdk.init) replaces the instance.
     */
    public static BalanceService getInstance(final Context context, final StampsClient client, final AuthStore loyaltyProvider) {
        // Reference comparison: a different client object replaces the instance along with its
        // loyalty provider.
        if (instance == null || instance.client != client) {
            instance = new BalanceService(client, loyaltyProvider);
        }
        return instance;
    }

    private final AuthStore loyaltyProvider;

    public BalanceService(final StampsClient client, final AuthStore loyaltyProvider) {
        super(client);
        this.client = client;
        this.loyaltyProvider = loyaltyProvider;
    }

    @Override
    public void getBalance(final TaskResultHandler<Balance, StampsNetworkException> handler) {
        // No query parameters are added beyond the fields filter set in buildRequest.
        super.execute(handler);
    }

    @Override
    public HttpRequest<Balance, StampsNetworkException> buildRequest() {
        final BalanceJsonAdapter jsonAdapter =
                new BalanceJsonAdapter(Balance.class);
        final JsonResponseParser<Balance> resParser = new JsonResponseParser<>(jsonAdapter);
        final HttpRequest<Balance, StampsNetworkException> request = client.newRequest();
        // The loyalty id is read each time a request is built, so a later login is picked up; the
        // provider must not be null here since there is no check.
        request.setMethod(HttpMethod.GET)
                .appendPath("my/stamps")
                .addQueryParameter("fields", "balance,lastTransaction,lastRedeem")
                .addHeader("bright-loyalty-id", loyaltyProvider.getLoyaltyId())
                .setResponseParser(resParser);
        return request;
    }
}
