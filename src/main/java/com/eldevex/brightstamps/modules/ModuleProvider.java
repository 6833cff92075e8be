/*
 * Tells its caller which activity class to launch as the app's entry, always MainActivity.
 */
package com.eldevex.brightstamps.modules;

import android.app.Activity;

import com.eldevex.brightstamps.modules.ui.activity.MainActivity;

/**
 * Names the app's entry activity.
 */
public class ModuleProvider {

    public Class<? extends Activity> getEntryActivityClass() {
        return MainActivity.class;
    }
}
