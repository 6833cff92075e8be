/*
 * Loads the user's Contents through a GET on "my/stamps" with fields=contents. Caching, threading
 * and result delivery are left to the CachedNetworkRequest base, built from the client, cache
 * store and executor. load only forwards the handler to execute. The overridden hooks supply the
 * request, the JSON parser, the writer for the cached copy and a fixed cache name. getInstance
 * keeps one shared instance per StampsClient object.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.model.domain.Contents;
import com.eldevex.brightstamps.sdk.data.parser.ContentsParser;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.ContentsSource;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.network.body.json.JsonRequestBodyWriter;
import com.eldevex.framework.network.body.json.JsonResponseParser;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Caches Content Information
 */
class ContentsCache extends CachedNetworkRequest<Contents> implements ContentsSource {
    private static ContentsCache instance;

    /**
     * The client, auth store and cache store are kept until a call with another client (a new
     * StampsSdk.init) replaces the instance.
     */
    public static ContentsCache getInstance(Context context,
                                           StampsClient client,
                                           AuthStore authStore,
                                           CacheStore cacheStore,
                                           TaskExecutor executor) {
        // Reference comparison: an equal but distinct client object still causes a new instance.
        if (instance == null || instance.client != client) {
            instance = new ContentsCache(client, authStore, cacheStore, executor);
        }
        return instance;
    }

    /**
     * Used to start every request and as the key getInstance checks; the base class receives the
     * same client.
     */
    private final StampsClient client;
    private final AuthStore authStore;

    private ContentsCache(final StampsClient client,
                         final AuthStore authStore,
                         final CacheStore cacheStore,
                         final TaskExecutor executor) {
        super(client, cacheStore, executor);
        this.client = client;
        this.authStore = authStore;
    }

    @Override
    public void load(TaskResultHandler<Contents, StampsNetworkException> taskResultHandler) {
        // No parameters are passed, unlike ContentCache.loadContent, so every load targets the
        // same request and cache name.
        super.execute(taskResultHandler);
    }

    @Override
    public HttpRequest<Contents, StampsNetworkException> buildRequest() {
        final ResponseParser parser = createParser();

        HttpRequest request = client.newRequest();
        // The identity header is filled from the AuthStore each time the request is built. With
        // AuthPreferences it is "" when no identity has been saved.
        request.setMethod(HttpMethod.GET)
                .appendPath("my/stamps")
                .addQueryParameter("fields", "contents")

                .addHeader("bright-loyalty-id", authStore.getIdentity())

                .setResponseParser(parser);

        return request;
    }

    @Override
    protected ResponseParser createParser() {
        // A new ContentsParser and JSON parser are created for each call rather than shared.
        ContentsParser adapter = new ContentsParser(Contents.class);
        return new JsonResponseParser<>(adapter);
    }

    @Override
    protected RequestBodyWriter createCacheWriter(Contents result) {
        // The cached copy is written with the same ContentsParser type that parses the response,
        // so the stored JSON has the shape that parser reads back.
        return new JsonRequestBodyWriter<>(new ContentsParser(Contents.class), result);
    }

    @Override
    protected String getCacheName() {
        // The name is constant and does not include the identity, so the same cache name serves
        // whichever user is signed in.
        return "contentscache";
    }
}
