/*
 * Carries one analytics event as four immutable values, set in the constructor and passed to
 * AnalyticsTracker.logEvent.
 */
package com.eldevex.brightstamps.modules.domain.data.analytics;

/**
 * One analytics event: category, action, label and a numeric value.
 */
public class AnalyticsEvent {

    private final String category;
    private final String action;
    private final String label;
    /**
     * A long, so counts or amounts passed with the event are not limited to int range.
     */
    private final long value;

    public AnalyticsEvent(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
}
