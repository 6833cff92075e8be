/*
 * Base for uncached reads: execute wraps buildRequest and the client call in a Task run by
 * ThreadingManager.executeTask. It adds any query parameters after the subclass has built the
 * request, and the result or StampsNetworkException goes to the handler.
 */
package com.eldevex.brightstamps.sdk;

import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.manager.ThreadingManager;
import com.eldevex.framework.threading.task.Task;

import java.util.HashMap;
import java.util.Map;

abstract class NetworkRequest<T> extends ThreadingManager {

    private final StampsClient client;

    public NetworkRequest(final StampsClient client) {
        this.client = client;
    }

    public void execute (final TaskResultHandler<T, StampsNetworkException> handler, final HashMap<String, String> queryParams) {
        final Task<T, StampsNetworkException> task = new Task<T, StampsNetworkException>() {
            @Override
            public T execute() throws StampsNetworkException {
                // Built when the task executes, so subclasses read state such as the loyalty id at
                // call time rather than at construction.
                final HttpRequest<T, StampsNetworkException> request = buildRequest();
                if (queryParams != null)
                    for (final Map.Entry<String, String> entry : queryParams.entrySet())
                        request.addQueryParameter(entry.getKey(), entry.getValue());

                return client.execute(request);
            }
        };
        executeTask(task, handler);
    }

    public void execute (final TaskResultHandler<T, StampsNetworkException> handler) {
        execute(handler, null);
    }

    public abstract HttpRequest<T, StampsNetworkException> buildRequest();
}
