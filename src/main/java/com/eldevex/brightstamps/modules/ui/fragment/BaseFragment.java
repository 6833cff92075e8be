/*
 * Gives subclasses an analytics tracker that is looked up in the application's module registry on
 * every call, so a fragment can log without checking for null first.
 */
package com.eldevex.brightstamps.modules.ui.fragment;

import android.app.Fragment;

import com.eldevex.brightstamps.analytics.AnalyticsTracker;
import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.modules.AnalyticsModule;
import com.eldevex.brightstamps.modules.util.NoOpAnalytics;

/**
 * Base of the app's fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The tracker of the analytics module, or a NoOpAnalytics when none is registered.
     */
    protected AnalyticsTracker getAnalytics() {
        // The module is looked up by name and cast, so anything registered under ANALYTICS_MODULE
        // must be an AnalyticsModule.
        AnalyticsModule module = (AnalyticsModule) BrightStampsApplication.getInstance()
                .getModule("ANALYTICS_MODULE");
        // Nothing is cached: a missing module gives a new NoOpAnalytics on each call, and a module
        // registered later is used from the next call on.
        return module != null ? module.getTracker() : new NoOpAnalytics();
    }
}
