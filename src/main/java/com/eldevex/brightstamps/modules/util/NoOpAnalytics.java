/*
 * Implements AnalyticsTracker by recording nothing: every method only writes the same "No
 * Analytics module registered" line under the class's simple name. Callers can therefore use it
 * where no analytics module exists.
 */
package com.eldevex.brightstamps.modules.util;

import android.content.Context;

import com.eldevex.brightstamps.analytics.AnalyticsTracker;
import com.eldevex.brightstamps.modules.domain.data.analytics.AnalyticsEvent;
import com.eldevex.framework.logging.Logger;

/**
 * Analytics which does nothing but log that no analytics module is registered.
 */
public class NoOpAnalytics implements AnalyticsTracker {

  /**
   * Log tag; this is the simple class name.
   */
  private static final String TAG = NoOpAnalytics.class.getSimpleName();

  @Override
  public void init(Context context, String endpoint) {
    Logger.log(TAG, "No Analytics module registered");
  }

  @Override
  public void logEvent(AnalyticsEvent event) {
    Logger.log(TAG, "No Analytics module registered");
  }

  @Override
  public void logMessage(int logLevel, String message) {
    Logger.log(TAG, "No Analytics module registered");
  }

  @Override
  public void trackPage(Context context, String page) {
    Logger.log(TAG, "No Analytics module registered");
  }
}
