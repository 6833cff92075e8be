package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.AnalyticsBI;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Sends analytics events.
 */
public interface AnalyticsDao {

    /**
     * Queues an event of the given type and sends the queue.
     * @param type event type
     * @param handler result handler, may be null
     */
    void trackEvent(AnalyticsBI.AnalyticType type, TaskResultHandler<Void, StampsNetworkException> handler);

    /**
     * Sends the events still queued.
     */
    void sendPending();

    /**
     * @return true while a device registration event is queued
     */
    boolean isInstallationTracked();
}
