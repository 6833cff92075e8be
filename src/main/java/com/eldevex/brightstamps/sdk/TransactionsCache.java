/*
 * Loads pages of the member's transaction history and exposes them as a TransactionHistoryDao. It
 * extends the plain NetworkRequest base, so unlike RewardsCache and StampsCache it supplies no
 * parser, writer or name for a stored copy. loadPage turns limit and offset into a parameter map
 * for the base execute, and buildRequest supplies the GET request whose response is parsed into a
 * List<Transaction>.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevex.brightstamps.sdk.data.adapter.TransactionsJsonAdapter;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.dao.TransactionHistoryDao;
import com.eldevex.brightstamps.sdk.data.model.domain.Transaction;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.http.serialization.adapter.AdapterResponseParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

class TransactionsCache extends NetworkRequest<List<Transaction>> implements TransactionHistoryDao {

    private static TransactionsCache instance;

    private final AuthStore session;

    /**
     * One instance per client: a call with another client (a new StampsSdk.init) replaces it.
     * context is not used.
     */
    public static TransactionsCache getInstance(final Context context, final StampsClient client,
                                          final AuthStore session) {
        // Uses the same reference check on client as the other caches, so a different session
        // passed with the same client is ignored.
        if (instance == null || instance.client != client) {
            instance = new TransactionsCache(client, session);

        }
        return instance;
    }

    private final StampsClient client;

    private TransactionsCache(final StampsClient client, final AuthStore session) {
        super(client);
        this.session = session;
        this.client = client;
    }

    @Override
    public void loadPage(final int limit, final int offset, TaskResultHandler<List<Transaction>, StampsNetworkException> resultHandler) {
        // For example, loadPage(20, 40, handler) puts limit "20" and offset "40"; the values are
        // not checked, so zero or negative numbers pass through as their decimal text.
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("limit", String.valueOf(limit));
        parameters.put("offset", String.valueOf(offset));

        execute(resultHandler, parameters);
    }

    @Override
    public HttpRequest<List<Transaction>, StampsNetworkException> buildRequest() {


        // The anonymous TypeToken subclass keeps List<Transaction> available at run time for the
        // adapter, which a plain class literal could not express.
        final Type transactionsPayloadType = new TypeToken<List<Transaction>>() {

        }.getType();
        final TransactionsJsonAdapter adapter = new TransactionsJsonAdapter(transactionsPayloadType);

        final ResponseParser parser = new AdapterResponseParser<List<Transaction>>(adapter);

        HttpRequest<List<Transaction>, StampsNetworkException> transactionsRequest = client.newRequest();
        // The loyalty id is read twice, once for the header and once for the path through %1$s;
        // String.format renders a null id as the text null in the path.
        transactionsRequest.setMethod(HttpMethod.GET)
                .addHeader("bright-loyalty-id", session.getLoyaltyId())
                .appendPath(String.format("loyalties/stamps/programs/current/identities/%1$s/transactions", session.getLoyaltyId()))
                .setResponseParser(parser);

        return transactionsRequest;
    }
}
