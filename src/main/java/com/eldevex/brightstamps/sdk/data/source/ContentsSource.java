package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.Contents;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Source of the list of content pages.
 */
public interface ContentsSource {

    /**
     * @param taskResultHandler result handler
     */
    void load(TaskResultHandler<Contents, StampsNetworkException> taskResultHandler);
}
