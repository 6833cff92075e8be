/*
 * Fetches the promotion list for one group as a Task on the injected TaskExecutor and passes the
 * parsed PromotionList, or a StampsNetworkException, to the handler. Unlike the other data
 * sources, it keeps no shared instance.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.model.domain.PromotionList;
import com.eldevex.brightstamps.sdk.data.parser.PromotionListParser;
import com.eldevex.brightstamps.sdk.data.source.PromotionSource;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.task.Task;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.content.adapter.ResponseParser;

/**
 * This component contains promotion related services.
 */
public class PromotionRepository implements PromotionSource {

    private StampsClient apiClient;
    private TaskExecutor taskExecutor;

    /**
     * Each call builds a new repository, so a caller that wants one instance must keep the
     * returned object itself.
     */
    public static PromotionSource create(Context context, StampsClient apiClient,
            TaskExecutor taskExecutor) {
        return new PromotionRepository(apiClient, taskExecutor);
    }

    PromotionRepository(StampsClient apiClient, TaskExecutor taskExecutor) {
        this.apiClient = apiClient;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public void fetchPromotionList(final int groupId,
            TaskResultHandler<PromotionList, StampsNetworkException> listener) {
        Task<PromotionList, StampsNetworkException> task = new Task<PromotionList, StampsNetworkException>() {
            @Override
            public PromotionList execute() {
                // PromotionListParser is built without a class argument, unlike the other parsers,
                // and turns the body into a PromotionList.
                PromotionListParser dataParser = new PromotionListParser();

                // No method is set on this request, so it goes out with the HttpRequest default.
                HttpRequest request = apiClient.newRequest();

                // The group id becomes the last path segment. For example, 5 gives
                // "my/stamps/promotions/group/5".
                request.appendPath("my/stamps/promotions/group/" + String.valueOf(groupId))
                        .setResponseParser(
                                new ResponseParser<PromotionList>(
                                        dataParser));

                // The cast assumes the response parser produced a PromotionList.
                return (PromotionList) apiClient.execute(request);
            }
        };

        this.taskExecutor.execute(task, listener);
    }
}
