/*
 * Supplies the Options row that opens the settings screen in the activity's fragment container.
 */
package com.eldevex.brightstamps.modules.domain.data.options;

import android.app.Activity;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.settings.SettingsFragment;

/**
 * Opens the settings.
 */
public class SettingsItem extends HelpAndContactItem {

    public SettingsItem(final Activity activity) {

        super(activity);
    }


    @Override
    public String getTitle() {

        // The title is a string resource read through the activity held by the base class.
        return this.activity.getString(R.string.options_label_settings);
    }


    @Override
    public void open() {

        // A new SettingsFragment is pushed onto the back stack through the base navigateTo each
        // time the row is opened.
        this.navigateTo(SettingsFragment.newInstance());
    }
}
