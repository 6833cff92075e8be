/*
 * Supplies the Options row that shows the FAQ topics list within the current activity.
 */
package com.eldevex.brightstamps.modules.domain.data.options;

import android.app.Activity;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.options.FaqTopicsFragment;

/**
 * Opens the FAQ topics.
 */
public class FaqItem extends HelpAndContactItem {

    public FaqItem(final Activity activity) {

        super(activity);
    }


    @Override
    public String getTitle() {

        // The title is a string resource read through the activity held by the base class.
        return this.activity.getString(R.string.options_label_faq);
    }


    @Override
    public void open() {

        // A new topics fragment is created on each open, and the base class pushes it onto the
        // back stack.
        this.navigateTo(FaqTopicsFragment.newInstance());
    }
}
