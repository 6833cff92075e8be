/*
 * Builds the promotions panel as a chain of section adapters. The chain is a fixed header, then
 * one section for each action period in list order, then a fixed footer. Plain promotion periods
 * become a PromotionsAdapter and grouped periods become an ActionGroupsAdapter, and both share the
 * context and click listeners passed in. Holders that implement PeriodRecyclableHolder are kept
 * out of recycling while they are attached to the window.
 */
package com.eldevex.brightstamps.modules.ui.promotions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.eldevex.brightstamps.modules.ui.adapter.BaseSectionAdapter;
import com.eldevex.brightstamps.modules.ui.promotions.items.ActionGroupsAdapter;
import com.eldevex.brightstamps.modules.ui.promotions.items.GroupClickListener;
import com.eldevex.brightstamps.modules.ui.promotions.items.ProductClickListener;
import com.eldevex.brightstamps.modules.ui.promotions.items.PromotionsAdapter;
import com.eldevex.brightstamps.sdk.data.model.domain.ActionPeriod;

import java.util.List;

/**
 * Adapter definition for setting up a list of ActionPeriods
 */
public class ActionPeriodsAdapter extends BaseSectionAdapter {

    /**
     * A marker interface with no methods. Holders that implement it cannot be recycled while
     * attached, and become recyclable again once detached.
     */
    public interface PeriodRecyclableHolder { }

    /**
     * Kept so that buildItems can pass it to each child section adapter.
     */
    private Context context;

    public ActionPeriodsAdapter(Context context, List<ActionPeriod> periods, GroupClickListener groupClickListener, ProductClickListener productClickListener) {
        super();
        this.context = context;
        buildItems(periods, groupClickListener, productClickListener);
    }

    private void buildItems(List<ActionPeriod> periods, GroupClickListener groupClickListener, ProductClickListener productClickListener) {
        // Clearing first means the result holds only the header, the given periods and the footer.
        // Nothing from earlier sections stays.
        clearSections();
        addSection(new PromotionsHeaderAdapter());
        for(ActionPeriod period : periods) {
            switch (period.getActionPeriodType()) {
                case PROMOTIONS:
                    addSection(new PromotionsAdapter(context, period.getTitle(), period.getStartDate(), period.getEndDate(), period.getPromotions(), productClickListener));
                    break;
                case GROUPED_PROMOTIONS:
                    addSection(new ActionGroupsAdapter(context, period, groupClickListener));
                    break;
                // A period of any other type adds no section, so it does not appear between the
                // header and the footer.
                default:
                    break;
            }
        }
        addSection(new PromotionsFooterAdapter());
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof PeriodRecyclableHolder) {
            // This flag is undone in onViewDetachedFromWindow. The two calls must stay paired, or
            // the holder would never return to the pool.
            holder.setIsRecyclable(false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof PeriodRecyclableHolder) {
            holder.setIsRecyclable(true);
        }

    }

}
