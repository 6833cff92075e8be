/*
 * Supplies the Options row that opens the program information screen in the current activity.
 */
package com.eldevex.brightstamps.modules.domain.data.options;

import android.app.Activity;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.content.ProgramInfoFragment;

/**
 * Opens the program information.
 */
public class ProgramInfoItem extends HelpAndContactItem {

    public ProgramInfoItem(final Activity activity) {

        super(activity);
    }


    @Override
    public String getTitle() {

        // The title is a string resource read through the activity held by the base class.
        return this.activity.getString(R.string.options_label_programInfo);
    }


    @Override
    public void open() {

        // A fresh fragment is pushed onto the back stack on every open, through the base
        // navigateTo.
        this.navigateTo(ProgramInfoFragment.newInstance());
    }
}
