package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Source of the full stamps data.
 */
public interface StampsSource {

    /**
     * @param requestHandler result handler
     * @param previewMode whether preview data is asked for
     */
    void load(TaskResultHandler<StampsData, StampsNetworkException> requestHandler, boolean previewMode);
}
