package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.Medium;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Participation of a loyalty medium.
 */
public interface SessionSource {

    /**
     * @param medium loyalty medium (card number)
     * @param listener result handler
     */
    void registerParticipation(String medium,
            TaskResultHandler<Participation, StampsNetworkException> listener);

    /**
     * @param medium card number or gifting code
     * @param listener result handler
     */
    void fetchMedium(String medium, TaskResultHandler<Medium, StampsNetworkException> listener);
}
