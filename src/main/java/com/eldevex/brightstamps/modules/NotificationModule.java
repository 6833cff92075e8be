/*
 * Stores one in-app message string in the SDK's USER-scoped preferences, so it survives restarts
 * until it is removed. Writes come from the push receiver, and reads come from the messages
 * section.
 */
package com.eldevex.brightstamps.modules;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.sdk.data.PreferenceStore.PreferenceScope;

/**
 * Keeps the in-app message, the text of the last push notification, in the user's preferences
 * until it is dismissed.
 */
public class NotificationModule {

    /**
     * A single key means that each new message replaces the one before it.
     */
    private static final String KEY_IN_APP_MESSAGE = "IN_APP_MESSAGE";

    private final Context context;

    public NotificationModule(Context context) {
        this.context = context;
    }

    /**
     * The message, or "" when there is none.
     */
    public String getInAppMessage() {
        // Returns the empty string when the key is missing, so callers test isEmpty instead of
        // testing for null.
        return PreferenceStore.getString(context, PreferenceScope.USER, KEY_IN_APP_MESSAGE, "");
    }

    public void setInAppMessage(String message) {
        PreferenceStore.putString(context, PreferenceScope.USER, KEY_IN_APP_MESSAGE, message);
    }

    public void dismissInAppMessage() {
        // After removal, getInAppMessage falls back to "" and MessagesSection becomes inactive.
        PreferenceStore.remove(context, PreferenceScope.USER, KEY_IN_APP_MESSAGE);
    }
}
