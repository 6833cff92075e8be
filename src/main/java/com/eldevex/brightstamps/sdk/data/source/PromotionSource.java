package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.PromotionList;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Source of promotions.
 */
public interface PromotionSource {

    /**
     * @param id last path segment of my/stamps/promotions/group/
     * @param listener result handler
     */
    void fetchPromotionList(int id, TaskResultHandler<PromotionList, StampsNetworkException> listener);
}
