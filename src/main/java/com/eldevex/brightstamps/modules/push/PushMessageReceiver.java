/*
 * Handles two kinds of push broadcast. A registration stores its token in the SDK through a first
 * registration or through an update. Every other broadcast is treated as a message and saved as
 * the in-app message for MessagesSection to show.
 */
package com.eldevex.brightstamps.modules.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.modules.NotificationModule;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.StampsSdkInterface;
import com.eldevex.brightstamps.sdk.data.model.domain.gcm.GcmPushData;

/**
 * Receives the push service's broadcasts: a registration (extra "registration_id") hands its
 * token to the SDK, a message keeps its text (extra "message") as the in-app message.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Only this action is treated as a registration; every other action falls through to the
     * message path.
     */
    private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared first, so an intent with a null action goes to the message path
        // instead of throwing.
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String token = intent.getStringExtra("registration_id");
            StampsSdkInterface sdk = StampsSdk.getInstance();
            String pushId = sdk.getPushNotificationId();
            // A missing token, or one equal to the id already stored, means nothing needs to
            // change.
            if (token == null || token.equals(pushId)) {
                return;
            }
            // No stored id means the device has never registered, so it registers; otherwise the
            // stored id is replaced by the new token.
            if (pushId == null) {
                sdk.registerForPushNotification(new GcmPushData(token), null);
            } else {
                sdk.updateForPushNotification(new GcmPushData(token), null);
            }
            return;
        }
        NotificationModule module = (NotificationModule) BrightStampsApplication.getInstance()
                .getModule("NOTIFICATION_IN_APP_MODULE");
        // The new text overwrites any message that has not yet been dismissed.
        module.setInAppMessage(intent.getStringExtra("message"));
    }
}
