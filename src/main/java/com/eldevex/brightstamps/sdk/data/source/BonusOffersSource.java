package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.BsosList;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Source of the bonus offers.
 */
public interface BonusOffersSource {

    /**
     * @param handler result handler
     * @param isPreview whether preview offers are asked for
     */
    void listBonusOffers(TaskResultHandler<BsosList, StampsNetworkException> handler, boolean isPreview);
}
