/*
 * Loads FAQ data through a GET on "contents", sending the path query parameter read from a string
 * resource. The CachedNetworkRequest base built from the client, cache store and executor runs the
 * request. The context is kept so the resource can be resolved each time a request is built.
 * Responses are parsed with a FaqParser typed as List<FaqSection>, while the cached copy is
 * written with a FaqParser typed as FaqData. getInstance keeps one instance per StampsClient
 * object.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqData;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqSection;
import com.eldevex.brightstamps.sdk.data.parser.FaqParser;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.FaqSource;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.network.body.json.JsonRequestBodyWriter;
import com.eldevex.framework.network.body.json.JsonResponseParser;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.handler.TaskResultHandler;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Cache for FAQ Information
 */
class FaqCache extends CachedNetworkRequest<FaqData> implements FaqSource {

    /**
     * Shared by every caller holding the same client. It is replaced only when getInstance sees a
     * different client object.
     */
    private static FaqCache instance;

    /**
     * Its context, client and stores are kept until a call with another client (a new
     * StampsSdk.init) replaces the instance.
     */
    public static FaqCache getInstance(Context context,
                                          StampsClient client,
                                          AuthStore authStore,
                                          CacheStore cacheStore,
                                          TaskExecutor executor) {
        if (instance == null || instance.client != client) {
            instance = new FaqCache(context, client, authStore, cacheStore, executor);
        }
        return instance;
    }

    private final AuthStore authStore;
    private final StampsClient client;
    /**
     * Kept only to look up the FAQ path string when building requests.
     */
    private final Context context;

    private FaqCache(final Context context,
                     final StampsClient client,
                     final AuthStore authStore,
                     final CacheStore cacheStore,
                     final TaskExecutor executor) {
        super(client, cacheStore, executor);
        this.authStore = authStore;
        this.client = client;
        this.context = context;
    }

    /**
     * load the faq data via the request
     */
    @Override
    public void load(TaskResultHandler<FaqData, StampsNetworkException> taskResultHandler) {
        super.execute(taskResultHandler);
    }

    /**
     * Builds the request for the FAQ content.
     */
    @Override
    public HttpRequest<FaqData, StampsNetworkException> buildRequest() {
        final ResponseParser parser = createParser();

        HttpRequest request = client.newRequest();
        // The identity header and the resource string are both read at build time.
        // context.getString resolves against the current configuration, so the path follows the
        // active locale's resources.
        request.setMethod(HttpMethod.GET)
                .addHeader("bright-loyalty-id", authStore.getIdentity())
                .appendPath("contents")
                .addQueryParameter("path", context.getString(ResourceIds.StringIds.content_faq_key))

                .setResponseParser(parser);

        return request;
    }

    @Override
    protected ResponseParser createParser() {
        // The anonymous TypeToken subclass keeps the generic type List<FaqSection> at runtime,
        // which a plain class literal would lose to erasure.
        Type type = new TypeToken<List<FaqSection>>() { }.getType();
        FaqParser adapter = new FaqParser(type);
        return new JsonResponseParser<>(adapter);
    }

    @Override
    protected RequestBodyWriter createCacheWriter(FaqData result) {
        // The writer is typed with FaqData.class, whereas createParser reads with a
        // List<FaqSection> type.
        return new JsonRequestBodyWriter<>(new FaqParser(FaqData.class), result);
    }

    @Override
    protected String getCacheName() {
        // A constant name, so the FAQ cache is shared across identities and paths.
        return "faqcache";
    }
}
