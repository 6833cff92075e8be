/*
 * Base for network reads that fall back to cached data: a Task built by execute asks the subclass
 * for a request, adds optional query parameters and headers, and runs it through the client on the
 * given TaskExecutor. A successful result is stored in the CacheStore. A StampsNetworkException
 * gets the cached copy for the same key attached and is rethrown. Subclasses supply the request,
 * the cache name and the parser and writer used for cache entries.
 */
package com.eldevex.brightstamps.sdk;

import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.cache.CacheableData;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.task.Task;

import java.util.HashMap;
import java.util.Map;

abstract class CachedNetworkRequest<T extends CacheableData> {

    private final StampsClient client;
    private final CacheStore cache;
    private TaskExecutor executor;

    public CachedNetworkRequest(final StampsClient client, final CacheStore cache, final TaskExecutor executor) {
        this.client = client;
        this.cache = cache;
        this.executor = executor;
    }

    public void execute(final TaskResultHandler<T, StampsNetworkException> handler,
                           final HashMap<String,String> queryParams, final HashMap<String,String> headers) {
        final Task<T, StampsNetworkException> task = new Task<T, StampsNetworkException>() {

            @Override
            public T execute() throws StampsNetworkException {
                return doExecute();
            }

            public T doExecute() throws StampsNetworkException {
                final HttpRequest<T, StampsNetworkException> request = buildRequest();
                // Added after buildRequest, so these parameters come on top of whatever the
                // subclass already set.
                if (queryParams != null)
                    for (final Map.Entry<String, String> entry : queryParams.entrySet())
                        request.addQueryParameter(entry.getKey(), entry.getValue());

                if (headers != null)
                    for (final Map.Entry<String, String> header : headers.entrySet())
                        request.addHeader(header.getKey(), header.getValue());

                try {
                    final T result = client.execute(request);
                    // Only successful results are cached, and storing happens before the result is
                    // returned to the handler.
                    saveToCache(result, queryParams);
                    return result;
                } catch (StampsNetworkException e) {
                    // fall back to the cached copy when the network call fails
                    final T data = loadFromCache(queryParams);
                    // The fallback is looked up with the same key as saveToCache, so only a past
                    // success with the same query parameters is found; the exception is still
                    // rethrown so the handler sees a failure.
                    e.setFallbackData(data);
                    throw e;
                }
            }
        };
        executor.execute(task, handler);
    }

    public void execute(final TaskResultHandler<T, StampsNetworkException> handler) {
        execute(handler, null, null);
    }

    private void saveToCache(final T result, final Map<String, String> queryParams) {
        cache.store(cacheKey(queryParams), result, createCacheWriter(result));
    }

    /**
     * Example: cache name bsoscache with parameters limit=10 and offset=0 gives
     * bsoscache_limit=10_offset=0, in the map's iteration order; headers never take part in the
     * key.
     */
    private String cacheKey(Map<String,String> queryParams) {
        final StringBuilder sb = new StringBuilder();
        sb.append(getCacheName());
        if (queryParams != null) {
            for (final Map.Entry<String, String> entry : queryParams.entrySet()) {
                sb.append("_");
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    private T loadFromCache(final Map<String, String> queryParams) {
        return (T) cache.load(cacheKey(queryParams), createParser());
    }

    public abstract HttpRequest<T, StampsNetworkException> buildRequest();
    protected abstract RequestBodyWriter createCacheWriter(final T data);
    protected abstract ResponseParser createParser();
    protected abstract String getCacheName();
}
