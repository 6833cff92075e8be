/*
 * Static helper that joins the app label, the package's version name and the Android release into
 * one User-Agent string.
 */
package com.eldevex.brightstamps.sdk.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Builds the User-Agent header value, for example "Bright Stamps/1.2.3 (Android 15)". The server
 * reads the app version from the part between "/" and " (".
 */
public final class UserAgentProvider {

    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private UserAgentProvider() {
    }

    public static String getUserAgent(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // The label is a CharSequence; the concatenation below uses its toString.
        final CharSequence label = packageManager.getApplicationLabel(context.getApplicationInfo());
        String version;
        try {
            version = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Same fallback as the version reported with the analytics events.
            version = "1.0";
        }
        return label + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
