/*
 * Fetches a single Content object from the "contents" endpoint for a path chosen by the caller.
 * Caching and execution are left to the CachedNetworkRequest base, which is built from the client,
 * cache store and executor. loadContent stores the path in a field and passes it to execute in a
 * map under "path". getCacheName reads that same field, so each path gets its own cache name. The
 * response parser and the cache writer both use ContentParser, so the cached form matches the
 * parsed form. Because the path is one field on a shared instance, a later loadContent call
 * replaces the path that getCacheName sees.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.data.parser.ContentParser;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.ContentSource;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.network.body.json.JsonRequestBodyWriter;
import com.eldevex.framework.network.body.json.JsonResponseParser;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.handler.TaskResultHandler;

import java.util.HashMap;

/**
 * Retrieves the content object
 */
class ContentCache extends CachedNetworkRequest<Content> implements ContentSource {
    private static ContentCache instance;

    /**
     * The client, stores and executor are kept until a call with another client (a new
     * StampsSdk.init) replaces the instance.
     */
    public static ContentCache getInstance(Context context,
                                           StampsClient client,
                                           AuthStore authStore,
                                           CacheStore cacheStore,
                                           TaskExecutor executor) {
        if (instance == null || instance.client != client) {
            instance = new ContentCache(client, authStore, cacheStore, executor);
        }
        return instance;
    }

    /**
     * Kept both to build requests and as the identity key in getInstance: a different client
     * object means a new ContentCache.
     */
    private final StampsClient client;
    private final AuthStore authStore;

    private ContentCache(final StampsClient client,
                         final AuthStore authStore,
                         final CacheStore cacheStore,
                         final TaskExecutor executor) {
        super(client, cacheStore, executor);
        this.client = client;
        this.authStore = authStore;
    }

    @Override
    public HttpRequest<Content, StampsNetworkException> buildRequest() {
        // A fresh parser is created for every request; no parser state carries over between loads.
        final ResponseParser parser = createParser();

        HttpRequest request = client.newRequest();
        // The loyalty identity is read from the AuthStore each time a request is built, so it
        // reflects the latest saved identity. String.format with no specifier in its format string
        // returns "contents" as is, so the appended path is always "contents".
        request.setMethod(HttpMethod.GET)
                .addHeader("bright-loyalty-id", authStore.getIdentity())
                .appendPath(String.format("contents", authStore.getIdentity()))

                .setResponseParser(parser);

        return request;
    }

    @Override
    protected ResponseParser createParser() {
        ContentParser adapter = new ContentParser(Content.class);
        return new JsonResponseParser<>(adapter);
    }

    @Override
    protected RequestBodyWriter createCacheWriter(Content result) {
        return new JsonRequestBodyWriter<>(new ContentParser(Content.class), result);
    }

    @Override
    protected String getCacheName() {
        // Example: after loadContent("faq") this gives "contentcache_faq". Before any loadContent
        // call the field is null, and String.format renders it as "contentcache_null".
        return String.format("contentcache_%s", path);
    }
    /**
     * Not final and not synchronized; it holds the path of the most recent loadContent call.
     */
    private String path;

    @Override
    public void loadContent(String path, TaskResultHandler<Content, StampsNetworkException> taskResultHandler) {
        // Set before execute so that getCacheName, which reads this field, names the cache for the
        // path being loaded.
        this.path = path;
        HashMap<String, String> params = new HashMap<>();
        params.put("path", path);
        execute(taskResultHandler, params, null);
    }
}
