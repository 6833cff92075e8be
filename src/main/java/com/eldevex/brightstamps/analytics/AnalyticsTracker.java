/*
 * Declares the calls through which the app hands its analytics to a tracker, which is prepared
 * once with init and then receives events, log messages and page views.
 */
package com.eldevex.brightstamps.analytics;

import android.content.Context;

import com.eldevex.brightstamps.modules.domain.data.analytics.AnalyticsEvent;

/**
 * Receives the app's analytics: events, pages shown and log messages.
 */
public interface AnalyticsTracker {

    /**
     * Prepares the tracker to send to endpoint.
     */
    void init(Context context, String endpoint);

    /**
     * Records one event, whose category, action, label and value are given by the AnalyticsEvent.
     */
    void logEvent(AnalyticsEvent event);

    /**
     * Passes a message on at the given level; the meaning of the level numbers is left to the
     * tracker.
     */
    void logMessage(int logLevel, String message);

    /**
     * Records that the page named page was shown.
     */
    void trackPage(Context context, String page);
}
