/*
 * Holds the single analytics tracker chosen at startup, given through the constructor and never
 * replaced.
 */
package com.eldevex.brightstamps.modules;

import com.eldevex.brightstamps.analytics.AnalyticsTracker;

/**
 * Holds the tracker the app's analytics go to.
 */
public class AnalyticsModule {

    private final AnalyticsTracker tracker;

    public AnalyticsModule(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public AnalyticsTracker getTracker() {
        return tracker;
    }
}
