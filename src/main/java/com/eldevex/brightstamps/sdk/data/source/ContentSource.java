package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Source of a content page.
 */
public interface ContentSource {

    /**
     * @param path content key of the page
     * @param taskResultHandler result handler
     */
    void loadContent(String path, TaskResultHandler<Content, StampsNetworkException> taskResultHandler);
}
