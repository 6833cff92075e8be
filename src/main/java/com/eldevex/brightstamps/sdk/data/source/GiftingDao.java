/*
 * Contract for the gifting calls: fetching the home data and history, requesting a code for an
 * amount of stamps, and redeeming a code. Each call takes the AuthStore to use and reports through
 * a TaskResultHandler, with StampsNetworkException as the error type.
 */
package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCode;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingData;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

import java.util.List;

/**
 * Gifting features.
 */
public interface GiftingDao {

    void fetchGiftingHome(AuthStore authStore,
            TaskResultHandler<GiftingData, StampsNetworkException> listener);

    /**
     * @param amount number of stamps to gift
     */
    void requestGiftingCode(int amount, AuthStore authStore,
            TaskResultHandler<GiftingCode, StampsNetworkException> listener);

    /**
     * The history arrives as a plain list of GiftingCode, not as a GiftingHistory.
     */
    void fetchGiftingHistory(AuthStore authStore,
            TaskResultHandler<List<GiftingCode>, StampsNetworkException> listener);

    /**
     * @param giftingCode code of the gift to redeem
     */
    void redeemGiftingCode(String giftingCode, AuthStore authStore,
            TaskResultHandler<GiftingCode, StampsNetworkException> listener);
}
