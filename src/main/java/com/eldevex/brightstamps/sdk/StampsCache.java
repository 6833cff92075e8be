/*
 * Loads the member's stamps data from the my/stamps endpoint through the CachedNetworkRequest base
 * class and exposes it as a StampsSource. getInstance keeps one static instance per client object.
 * load sends the caller's preview flag as a request header through the base execute. The
 * overridden hooks build the request, a parser and a cache writer, all from StampsJsonAdapter over
 * StampsData.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.adapter.StampsJsonAdapter;
import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.StampsSource;
import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.http.serialization.adapter.AdapterRequestBodyWriter;
import com.eldevex.framework.http.serialization.adapter.AdapterResponseParser;

import java.util.HashMap;
import java.util.LinkedHashMap;

class StampsCache extends CachedNetworkRequest<StampsData> implements StampsSource {

    private static StampsCache instance;

    private final AuthStore session;

    /**
     * One instance per client: a call with another client (a new StampsSdk.init) replaces it.
     * context is not used.
     */
    public static StampsCache getInstance(final Context context, final StampsClient client,
                                          final AuthStore session, final CacheStore cacheStore, final TaskExecutor executor) {
        // Reference comparison on client: the same client returns the old instance with its
        // original session, cacheStore and executor.
        if (instance == null || instance.client != client) {
            instance = new StampsCache(client, session, cacheStore, executor);

        }
        return instance;
    }

    private final StampsClient client;

    /**
     * Package-private, unlike RewardsCache's private constructor, so code in this package can
     * create instances that getInstance does not track.
     */
    StampsCache(final StampsClient client, final AuthStore session, final CacheStore cacheStore, final TaskExecutor executor) {
        super(client, cacheStore, executor);
        this.client = client;
        this.session = session;
    }

    @Override
    public HttpRequest<StampsData, StampsNetworkException> buildRequest() {
        // Builds its parser inline, with the same setup that buildParser uses.
        StampsJsonAdapter adapter = new StampsJsonAdapter(StampsData.class);
        ResponseParser parser = new AdapterResponseParser<>(adapter);

        // Unlike RewardsCache, no fields query parameter is added, so this request has no query
        // parameters of its own.
        HttpRequest<StampsData, StampsNetworkException> dataRequest = client.newRequest();
        dataRequest.setMethod(HttpMethod.GET)
                .addHeader("bright-loyalty-id", session.getLoyaltyId())
                .appendPath("my/stamps")
                .setResponseParser(parser);

        return dataRequest;
    }

    @Override
    public void load(TaskResultHandler<StampsData, StampsNetworkException> requestHandler, boolean previewMode) {
        HashMap<String, String> headers = new LinkedHashMap<>();
        // Boolean.toString gives the header the text true or false; the LinkedHashMap keeps
        // insertion order, which matters only if more headers are added.
        headers.put("BRIGHT-PREVIEW", Boolean.toString(previewMode));
        // The null argument gives the base call no query parameters, while the header map carries
        // BRIGHT-PREVIEW.
        super.execute(requestHandler, null, headers);
    }

    private ResponseParser buildParser() {
        return new AdapterResponseParser<>(new StampsJsonAdapter(StampsData.class));
    }

    @Override
    protected ResponseParser createParser() {
        return buildParser();
    }

    @Override
    protected RequestBodyWriter createCacheWriter(StampsData body) {
        // Writer and parser share the same StampsJsonAdapter setup over StampsData, so writing and
        // reading the cached copy go through one adapter configuration.
        final RequestBodyWriter bodyWriter = new AdapterRequestBodyWriter<>(new StampsJsonAdapter(StampsData.class), body);
        return bodyWriter;
    }

    @Override
    protected String getCacheName() {
        // A fixed cache name, distinct from the rewardscache name that RewardsCache returns.
        return "stamps_data_cache";
    }
}
