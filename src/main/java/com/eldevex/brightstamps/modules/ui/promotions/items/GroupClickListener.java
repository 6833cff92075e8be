/*
 * Callback that a group row calls when tapped, with the row's period, the tapped group and the
 * row's view.
 */
package com.eldevex.brightstamps.modules.ui.promotions.items;

import android.view.View;

import com.eldevex.brightstamps.sdk.data.model.domain.ActionGroup;
import com.eldevex.brightstamps.sdk.data.model.domain.ActionPeriod;

public interface GroupClickListener {

    public void onGroupClick(final ActionPeriod period, final ActionGroup group, final View view);

}
