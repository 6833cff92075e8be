/*
 * Defines one Options row, which an adapter can list without knowing its target: subclasses give a
 * title and an open action. Most subclasses open their screen through navigateTo, which builds a
 * FragmentNavigator over the same activity for each call.
 */
package com.eldevex.brightstamps.modules.domain.data.options;

import android.app.Activity;
import android.app.Fragment;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.component.navigation.FragmentNavigator;

/**
 * One row of the Options page: a title and the screen it opens.
 */
public abstract class HelpAndContactItem {

    //The activity the item's screen is opened from.
    protected final Activity activity;


    /**
     * The activity is kept for the item's whole life; the item reads titles and gets its fragment
     * manager through it.
     */
    public HelpAndContactItem(final Activity activity) {

        this.activity = activity;
    }


    /**
     * @return the title shown in the options list.
     */
    public abstract String getTitle();


    /**
     * Opens the screen of this item.
     */
    public abstract void open();


    /**
     * Shows the fragment in the activity's fragment_container, on the back stack.
     *
     * @param fragment the screen to show.
     */
    protected void navigateTo(final Fragment fragment) {

        // A new navigator is built on every call, so no navigation state is shared between rows;
        // the activity's layout must contain fragment_container.
        new FragmentNavigator(this.activity, this.activity.getFragmentManager(), R.id.fragment_container)
                .navigateTo(fragment);
    }
}
