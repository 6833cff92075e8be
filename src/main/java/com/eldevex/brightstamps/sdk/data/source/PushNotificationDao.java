package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.PushActionType;
import com.eldevex.brightstamps.sdk.data.model.domain.PushData;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;

/**
 * Device registration for push notifications.
 */
public interface PushNotificationDao {

    /**
     * @param action push action
     * @param userData push data, or null to use the last stored one
     * @param listener result listener, may be null
     */
    void sendAction(PushActionType action, PushData userData, ResponseListener<Void> listener);

    /**
     * Sends the queued push events.
     */
    void flushQueue();

    /**
     * @return the last stored push data, or null
     */
    PushData loadPushData();

    /**
     * @return the stored push notification status
     */
    boolean isPushEnabled();
}
