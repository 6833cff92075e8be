/*
 * Supplies the Options row that opens the contact content page inside the current activity's
 * container.
 */
package com.eldevex.brightstamps.modules.domain.data.options;

import android.app.Activity;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.content.ContentPageFragment;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;

/**
 * Opens the contact content page.
 */
public class ContactItem extends HelpAndContactItem {

    public ContactItem(final Activity activity) {

        super(activity);
    }


    @Override
    public String getTitle() {

        // Reads the title from resources through the activity, so it follows the device language.
        return this.activity.getString(R.string.options_label_contact);
    }


    @Override
    public void open() {

        // Added to the back stack through the base navigateTo, so Back returns to the options
        // list.
        this.navigateTo(ContentPageFragment.newInstance(ContentPage.CONTACT));
    }
}
