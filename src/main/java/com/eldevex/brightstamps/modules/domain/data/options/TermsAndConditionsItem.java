/*
 * Supplies the Options row that opens the terms and conditions, shown by the shared content page
 * fragment.
 */
package com.eldevex.brightstamps.modules.domain.data.options;

import android.app.Activity;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.content.ContentPageFragment;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;

/**
 * Opens the terms and conditions content page.
 */
public class TermsAndConditionsItem extends HelpAndContactItem {

    public TermsAndConditionsItem(final Activity activity) {

        super(activity);
    }


    @Override
    public String getTitle() {

        // The title is a string resource read through the activity held by the base class.
        return this.activity.getString(R.string.options_label_termsAndConditions);
    }


    @Override
    public void open() {

        // The same ContentPageFragment that serves the contact row is used here; only the
        // ContentPage constant passed to it differs.
        this.navigateTo(ContentPageFragment.newInstance(ContentPage.TERMS_AND_CONDITIONS));
    }
}
