package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.RewardsList;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Source of the rewards.
 */
public interface RewardsSource {

    /**
     * @param handler result handler
     */
    void loadAsync(TaskResultHandler<RewardsList, StampsNetworkException> handler);
}
