/*
 * Loads the member's bonus offers with a GET to my/stamps restricted to the bsos field, sending
 * the loyalty id and a BRIGHT-PREVIEW header. CachedNetworkRequest runs the call on the given
 * executor, stores each successful result under the cache name bsoscache and, when the call fails,
 * attaches the cached copy to the exception. Responses and cache reads are parsed as a List of
 * Bso, while cache writes use an adapter built for BsosList.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevex.brightstamps.sdk.data.adapter.BsosJsonAdapter;
import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.BonusOffersSource;
import com.eldevex.brightstamps.sdk.data.model.domain.Bso;
import com.eldevex.brightstamps.sdk.data.model.domain.BsosList;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.network.converter.json.JsonRequestBodyWriter;
import com.eldevex.framework.network.converter.json.JsonResponseParser;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.handler.TaskResultHandler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class BonusOffersService extends CachedNetworkRequest<BsosList> implements BonusOffersSource {

    private static BonusOffersService instance;
    private final AuthStore loyaltyProvider;
    private final StampsClient client;

    /**
     * The context is unused. The client, provider, cache and executor are kept until a call with
     * another client (a new StampsSdk.init) replaces the instance.
     */
    public static BonusOffersService getInstance(final Context context, final StampsClient client,
                                                 final AuthStore loyaltyProvider, final CacheStore cache,
                                                 final TaskExecutor executor) {
        // Compared by reference, so a distinct client object also brings in the new provider,
        // cache and executor.
        if (instance == null || instance.client != client) {
            instance = new BonusOffersService(client, loyaltyProvider, cache, executor);
        }
        return instance;
    }

    private BonusOffersService(final StampsClient client,
                               final AuthStore loyaltyProvider, final CacheStore cache,
                               final TaskExecutor executor) {
        super(client, cache, executor);
        this.loyaltyProvider = loyaltyProvider;
        this.client = client;
    }

    @Override
    public void listBonusOffers(final TaskResultHandler<BsosList, StampsNetworkException> handler, boolean isPreview) {
        final HashMap<String, String> headers = new LinkedHashMap<>();
        // Sends the flag as the string true or false on every call.
        headers.put("BRIGHT-PREVIEW", Boolean.toString(isPreview));
        // Without query parameters the cache key is just bsoscache, so preview and non-preview
        // results are stored under the same entry and either can come back as fallback data.
        super.execute(handler, null, headers);
    }

    @Override
    public HttpRequest<BsosList, StampsNetworkException> buildRequest() {
        final ResponseParser resParser = createListParser();

        HttpRequest<BsosList, StampsNetworkException> request = client.newRequest();
        request.setMethod(HttpMethod.GET)
                .addHeader("bright-loyalty-id", loyaltyProvider.getLoyaltyId())
                .appendPath("my/stamps")
                .addQueryParameter("fields", "bsos")
                .setResponseParser(resParser);
        return request;
    }

    private ResponseParser createListParser() {
        // The anonymous TypeToken subclass keeps the generic List<Bso> type, which a plain class
        // literal cannot carry.
        final Type bsosListType = new TypeToken<List<Bso>>(){}.getType();
        final BsosJsonAdapter jsonAdapter = new BsosJsonAdapter(bsosListType);
        return new JsonResponseParser<>(jsonAdapter);
    }

    @Override
    protected ResponseParser createParser() {
        // Cache reads reuse the network parser, so stored data is read back with the same list
        // type.
        return createListParser();
    }

    @Override
    protected RequestBodyWriter createCacheWriter(BsosList data) {
        final BsosJsonAdapter jsonAdapter = new BsosJsonAdapter(BsosList.class);
        return new JsonRequestBodyWriter<>(jsonAdapter, data);
    }

    @Override
    protected String getCacheName() {
        // Prefix of every cache key this service uses.
        return "bsoscache";
    }
}
