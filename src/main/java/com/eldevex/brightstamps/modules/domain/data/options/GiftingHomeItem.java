/*
 * Supplies the Options row for gifting; unlike the other rows, it starts a separate activity
 * instead of swapping a fragment.
 */
package com.eldevex.brightstamps.modules.domain.data.options;

import android.app.Activity;
import android.content.Intent;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.gifting.GiftingActivity;

/**
 * Starts the gifting flow in its own activity.
 */
public class GiftingHomeItem extends HelpAndContactItem {

    public GiftingHomeItem(final Activity activity) {

        super(activity);
    }


    @Override
    public String getTitle() {

        // The title is a string resource read through the activity held by the base class.
        return this.activity.getString(R.string.options_label_gifting);
    }


    @Override
    public void open() {

        // The base navigateTo is bypassed here, so the gifting screen is not placed in
        // fragment_container or on that fragment back stack.
        this.activity.startActivity(new Intent(this.activity, GiftingActivity.class));
    }
}
