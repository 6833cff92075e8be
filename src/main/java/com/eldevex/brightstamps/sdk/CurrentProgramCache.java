/*
 * Loads the CurrentProgram through a GET on "my/stamps" with fields=currentProgram. The work is
 * done by the CachedNetworkRequest base, built from the client, cache store and executor. load
 * forwards the handler to execute. The overrides provide the request carrying the loyalty identity
 * header, a JSON parser and cache writer both based on CurrentProgramParser, and a fixed cache
 * name. getInstance keeps one instance per StampsClient object.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.model.domain.CurrentProgram;
import com.eldevex.brightstamps.sdk.data.parser.CurrentProgramParser;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.CurrentProgramSource;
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
 * Implementation of the CurrentProgramSource
 */
class CurrentProgramCache extends CachedNetworkRequest<CurrentProgram> implements CurrentProgramSource {
    private static CurrentProgramCache instance;

    /**
     * Returns the existing instance while the same client object is passed. A different client
     * (compared by reference) builds a new one with the stores and executor of that call. The
     * context argument is not kept.
     */
    public static CurrentProgramCache getInstance(Context context,
                                           StampsClient client,
                                           AuthStore authStore,
                                           CacheStore cacheStore,
                                           TaskExecutor executor) {
        if (instance == null || instance.client != client) {
            instance = new CurrentProgramCache(client, authStore, cacheStore, executor);
        }
        return instance;
    }

    private final AuthStore authStore;
    /**
     * Drives request creation and serves as the key getInstance compares against.
     */
    private final StampsClient client;

    private CurrentProgramCache(final StampsClient client,
                         final AuthStore authStore,
                         final CacheStore cacheStore,
                         final TaskExecutor executor) {
        super(client, cacheStore, executor);
        this.authStore = authStore;
        this.client = client;
    }

    @Override
    public void load(TaskResultHandler<CurrentProgram, StampsNetworkException> taskResultHandler) {
        // Called with only the handler, so every load uses the same request shape and the same
        // cache name.
        super.execute(taskResultHandler);
    }

    @Override
    public HttpRequest<CurrentProgram, StampsNetworkException> buildRequest() {
        final ResponseParser parser = createParser();

        HttpRequest request = client.newRequest();
        // The identity is read from the AuthStore at build time, so a newly saved identity applies
        // to the next request. With AuthPreferences it is "" when none has been saved.
        request.setMethod(HttpMethod.GET)
                .appendPath("my/stamps")
                .addQueryParameter("fields", "currentProgram")

                .addHeader("bright-loyalty-id", authStore.getIdentity())

                .setResponseParser(parser);

        return request;
    }

    @Override
    protected ResponseParser createParser() {
        // A fresh parser pair is created per call; nothing is shared between requests.
        CurrentProgramParser adapter = new CurrentProgramParser(CurrentProgram.class);
        return new JsonResponseParser<>(adapter);
    }

    @Override
    protected RequestBodyWriter createCacheWriter(CurrentProgram result) {
        // Writes the cached copy with the same parser class that reads the response, keeping the
        // two formats in step.
        return new JsonRequestBodyWriter<>(new CurrentProgramParser(CurrentProgram.class), result);
    }

    @Override
    protected String getCacheName() {
        // The constant name ignores the identity, so all users share this one cache name.
        return "currentProgramCache";
    }

}
