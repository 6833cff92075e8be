/*
 * Makes the app's Application start the shared LoyaltyServer first, so the host property exists by
 * the time BrightStampsApplication.onCreate runs.
 */
package com.eldevex.brightstamps.testing;

import com.eldevex.brightstamps.application.BrightStampsApplication;

/**
 * The app's Application under test: the stand-in server is started (and named by the property
 * stamps.host) before the app reads its settings.
 */
public class StandInApplication extends BrightStampsApplication {

    @Override
    public void onCreate() {
        StandIn.server();
        super.onCreate();
    }
}
