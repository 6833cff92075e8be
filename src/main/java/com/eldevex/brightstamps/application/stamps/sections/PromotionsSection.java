/*
 * Supplies the promotions section of the main list from the action periods of the loaded data.
 * createAdapter stores the periods it built the adapter from, and isActive reads that stored list.
 * This means isActive is false until createAdapter has been called and always reflects only the
 * most recent call. Click listeners come from the owning activity and are passed unchanged to
 * every adapter.
 */
package com.eldevex.brightstamps.application.stamps.sections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.eldevex.brightstamps.modules.ui.promotions.ActionPeriodsAdapter;
import com.eldevex.brightstamps.modules.ui.promotions.items.GroupClickListener;
import com.eldevex.brightstamps.modules.ui.promotions.items.ProductClickListener;
import com.eldevex.brightstamps.sdk.data.model.domain.ActionPeriod;
import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotions panel: the action periods of the data.
 */
public class PromotionsSection implements StampsSection {

    private final Context context;
    private final GroupClickListener groupClickListener;
    private final ProductClickListener productClickListener;

    /**
     * The periods of the last adapter created.
     */
    private List<ActionPeriod> periods = new ArrayList<>();

    public PromotionsSection(Context context, GroupClickListener groupClickListener,
            ProductClickListener productClickListener) {
        this.context = context;
        this.groupClickListener = groupClickListener;
        this.productClickListener = productClickListener;
    }

    @Override
    public RecyclerView.Adapter createAdapter(StampsData data) {
        // Null data gives an empty list rather than null, so isActive stays false instead of
        // throwing; the list is replaced, not appended to, on each call.
        periods = data != null ? data.getActionPeriods() : new ArrayList<ActionPeriod>();
        return new ActionPeriodsAdapter(context, periods, groupClickListener,
                productClickListener);
    }

    @Override
    public boolean isActive() {
        // Depends on createAdapter having run first; before that, the initial empty list makes the
        // section inactive.
        return !periods.isEmpty();
    }
}
