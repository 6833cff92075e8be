package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.Balance;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Source of the stamps balance.
 */
public interface CheckinSource {

    /**
     * @param handler result handler
     */
    void getBalance(TaskResultHandler<Balance, StampsNetworkException> handler);
}
