/*
 * Sets the push type to "android" for every instance; callers supply only the registration token.
 */
package com.eldevex.brightstamps.sdk.data.model.domain.gcm;

import com.eldevex.brightstamps.sdk.data.model.domain.PushData;

/**
 * Push data of the GCM push service; the notification id is the GCM registration token.
 */
public class GcmPushData extends PushData {

    public GcmPushData(String notificationId) {
        super("android", notificationId);
    }
}
