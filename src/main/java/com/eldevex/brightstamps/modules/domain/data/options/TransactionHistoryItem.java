/*
 * Supplies the Options row that opens the member's transaction history in the current activity.
 */
package com.eldevex.brightstamps.modules.domain.data.options;

import android.app.Activity;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.history.TransactionHistoryFragment;

/**
 * Opens the transaction history. Listed only for a logged-in user.
 */
public class TransactionHistoryItem extends HelpAndContactItem {

    public TransactionHistoryItem(final Activity activity) {

        super(activity);
    }


    @Override
    public String getTitle() {

        // The title is a string resource read through the activity held by the base class.
        return this.activity.getString(R.string.options_label_transactionHistory);
    }


    @Override
    public void open() {

        // A new history fragment is created on each open and is added to the back stack through
        // the base navigateTo.
        this.navigateTo(TransactionHistoryFragment.newInstance());
    }
}
