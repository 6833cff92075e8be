/*
 * Fetches the member's reward list from the stamps endpoint through the CachedNetworkRequest base
 * class and exposes it as a RewardsSource. getInstance keeps one static instance and rebuilds it
 * only when a different client object is passed. The class overrides the base hooks buildRequest,
 * createParser, createCacheWriter and getCacheName, and loadAsync hands the caller's handler to
 * the base execute.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevex.brightstamps.sdk.data.adapter.RewardsJsonAdapter;
import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.RewardsSource;
import com.eldevex.brightstamps.sdk.data.model.domain.Reward;
import com.eldevex.brightstamps.sdk.data.model.domain.RewardsList;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.http.serialization.adapter.AdapterRequestBodyWriter;
import com.eldevex.framework.http.serialization.adapter.AdapterResponseParser;

import java.lang.reflect.Type;
import java.util.List;

class RewardsCache extends CachedNetworkRequest<RewardsList> implements RewardsSource {


    private static RewardsCache instance;

    private final AuthStore session;

    /**
     * One instance per client: a call with another client (a new StampsSdk.init) replaces it.
     * context is not used.
     */
    public static RewardsCache getInstance(final Context context, final StampsClient client,
                                           final AuthStore session, final CacheStore cacheStore, final TaskExecutor executor) {
        // The client is compared by reference: passing the same client returns the existing
        // instance unchanged, even if session, cacheStore or executor differ from the ones first
        // given.
        if (instance == null || instance.client != client) {
            instance = new RewardsCache(client, session, cacheStore, executor);

        }
        return instance;
    }

    private final StampsClient client;

    private RewardsCache(final StampsClient client, final AuthStore session, final CacheStore cacheStore, final TaskExecutor executor) {
        super(client, cacheStore, executor);
        this.session = session;
        this.client = client;
    }

    @Override
    public void loadAsync(TaskResultHandler<RewardsList, StampsNetworkException> handler) {
        // Passes only the handler, unlike StampsCache.load, which also supplies a header map.
        super.execute(handler);
    }

    @Override
    public HttpRequest<RewardsList, StampsNetworkException> buildRequest() {
        final ResponseParser parser = buildParser();

        // The loyalty id is read from the session at build time rather than stored, so each built
        // request carries whatever id the session holds at that moment.
        HttpRequest<RewardsList, StampsNetworkException> rewardsRequest = client.newRequest();
        // Uses the same my/stamps path that StampsCache requests, narrowed here by the
        // fields=rewards query parameter.
        rewardsRequest.setMethod(HttpMethod.GET)
                .addHeader("bright-loyalty-id", session.getLoyaltyId())
                .appendPath("my/stamps")
                .addQueryParameter("fields", "rewards")
                .setResponseParser(parser);

        return rewardsRequest;
    }

    private ResponseParser buildParser() {
        // The empty anonymous TypeToken subclass keeps the generic argument List<Reward> available
        // at run time, which List.class would lose to erasure; the adapter is built from that
        // type.
        final Type rewardListType = new TypeToken<List<Reward>>() {

        }.getType();

        final RewardsJsonAdapter adapter = new RewardsJsonAdapter(rewardListType);
        final ResponseParser parser = new AdapterResponseParser<RewardsList>(adapter);

        return parser;
    }

    @Override
    protected ResponseParser createParser() {
        // Builds a fresh parser on each call, set up the same way as the one buildRequest
        // attaches.
        return buildParser();
    }

    @Override
    protected RequestBodyWriter createCacheWriter(RewardsList body) {
        // The cache writer's adapter is built from RewardsList.class, while the network parser's
        // adapter is built from the List<Reward> type, so one adapter class is set up two ways
        // here.
        final RequestBodyWriter bodyWriter = new AdapterRequestBodyWriter<>(new RewardsJsonAdapter(RewardsList.class), body);
        return bodyWriter;
    }

    @Override
    protected String getCacheName() {
        // A fixed name, distinct from the stamps_data_cache name that StampsCache returns.
        return "rewardscache";
    }
}
