/*
 * Gives every caller the same random UUID string for this installation. It is created on the first
 * call and stored in the APP-scope preferences, and later calls read it back from there.
 */
package com.eldevex.brightstamps.sdk.util;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.PreferenceStore;

import java.util.UUID;

/**
 * Device id of this installation: a random UUID made on first use and kept in the APP scope, so
 * clearing the user data does not change it.
 */
public final class DeviceIdUtil {

    private static final String PREFS_KEY_DEVICE_ID = "PREFS_KEY_DEVICE_ID";

    private DeviceIdUtil() {
    }

    /**
     * Synchronized so that two first calls cannot both see null and store different UUIDs.
     */
    public static synchronized String getId(final Context context) {
        String id = PreferenceStore.getString(context, PreferenceStore.PreferenceScope.APP,
                PREFS_KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceStore.putString(context, PreferenceStore.PreferenceScope.APP,
                    PREFS_KEY_DEVICE_ID, id);
        }
        return id;
    }
}
