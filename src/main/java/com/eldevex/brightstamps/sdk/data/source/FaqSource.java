package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.FaqData;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Source of the FAQ.
 */
public interface FaqSource {

    /**
     * @param taskResultHandler result handler
     */
    void load(TaskResultHandler<FaqData, StampsNetworkException> taskResultHandler);
}
