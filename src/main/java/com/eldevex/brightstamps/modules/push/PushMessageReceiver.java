package com.eldevex.brightstamps.modules.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.modules.NotificationModule;

/**
 * Receives the push service's message broadcast and keeps its text (extra "message") as the
 * in-app message.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationModule module = (NotificationModule) BrightStampsApplication.getInstance()
                .getModule("NOTIFICATION_IN_APP_MODULE");
        module.setInAppMessage(intent.getStringExtra("message"));
    }
}
