/*
 * Shows one grouped-promotions action period. Position 0 is a header with the period's title and
 * date range, and each following position is one of the period's action groups. getItemViewType
 * returns 12000 for the header and 12001 for groups, createItemViewHolder inflates the holder for
 * that type, and bindItemViewHolder picks the binder by the holder's class. Tapping a group row
 * calls the listener with the period, the group and the whole row view.
 */
package com.eldevex.brightstamps.modules.ui.promotions.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.util.TimeFormatter;
import com.eldevex.brightstamps.sdk.data.model.domain.ActionGroup;
import com.eldevex.brightstamps.sdk.data.model.domain.ActionPeriod;

import java.text.DateFormat;
import java.util.List;

public class ActionGroupsAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the period at construction. When it is null the adapter shows no rows at all, not
     * even the header.
     */
    private List<ActionGroup> groups;
    private GroupClickListener clickListener;
    private Context context;
    /**
     * Provides the header's title and dates and is passed back with every group click.
     */
    private ActionPeriod period;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseGroupViewHolder) holder, position);
    }

    public ActionGroupsAdapter(Context context, ActionPeriod period, GroupClickListener clickListener) {
        super();
        this.context = context;
        this.period = period;
        groups = period.getActionGroups();
        this.clickListener = clickListener;
    }

    public BaseGroupViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        BaseGroupViewHolder baseViewHolder = null;

        // The view type comes from getItemViewType, which returns only 12000 or 12001.
        if (viewType == 12001) { // group item

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grouped_promotion_list_item, parent, false);
            baseViewHolder = new GroupViewHolder(view);
        } else if (viewType == 12000) { // period header

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_list_header, parent, false);
            baseViewHolder = new PeriodHeaderViewHolder(view);
        }

        return baseViewHolder;
    }

    public void bindItemViewHolder(BaseGroupViewHolder holder, int position) {

        if (holder instanceof GroupViewHolder) {

            // The class check decides the binder, so the holder's type and its position must
            // agree; getItemViewType keeps them matched.
            bindGroupViewHolder(holder, position);
        } else if (holder instanceof PeriodHeaderViewHolder) {

            bindHeaderViewHolder(holder, position);
        }
    }

    private void bindGroupViewHolder(BaseGroupViewHolder holder, int position) {
        final GroupViewHolder groupHolder = (GroupViewHolder) holder;
        // The header takes position 0, so position 3 shows groups.get(2).
        final ActionGroup group = groups.get(position - 1); // offset for header

        groupHolder.titleView.setText(group.getTitle());

        // The description line is hidden when it is null or empty. Because the else branch sets
        // GONE again, a recycled holder cannot keep a previous row's visibility.
        if(group.getDescription() != null && !group.getDescription().isEmpty()) {
            groupHolder.descriptionView.setVisibility(View.VISIBLE);
            groupHolder.descriptionView.setText(group.getDescription());
        } else {
            groupHolder.descriptionView.setVisibility(View.GONE);
        }

        // Each bind installs a fresh listener that captures this group. A recycled holder
        // therefore reports the group it currently shows.
        groupHolder.clickOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing.
                if (clickListener != null) {
                    // The view passed on is the whole item view, not the overlay that received the
                    // tap.
                    clickListener.onGroupClick(period, group, groupHolder.container);
                }
            }
        });
    }

    private void bindHeaderViewHolder(BaseGroupViewHolder holder, int position) {
        // The date pattern comes from a string resource and is rebuilt on every header bind.
        DateFormat format = TimeFormatter.createDateFormat(context.getString(R.string.bsos_dateFormat));
        String start = format.format(period.getStartDate());
        String end = format.format(period.getEndDate());

        PeriodHeaderViewHolder headerHolder = (PeriodHeaderViewHolder) holder;
        headerHolder.titleView.setText(period.getTitle());
        // The dates are compared after formatting. Two instants that format alike, such as two
        // times on one day under a day-level pattern, get the single-date label.
        if(start.equals(end)) {// one day only
            headerHolder.dateView.setText(String.format(context.getResources().getString(R.string.bsos_label_one_date), start));
        } else {// regular period
            headerHolder.dateView.setText(String.format(context.getResources().getString(R.string.bsos_label_dates), start, end));
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per group, so 3 groups give 4 items.
        return (groups == null) ? 0 : groups.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 12000 : 12001;
    }

    /**
     * Only position 0 is the header; every other position is a group.
     */
    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * A common base type so that binding can accept either holder and then check its class.
     */
    public static abstract class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

    }

    ;

    public static class GroupViewHolder extends BaseGroupViewHolder {

        /**
         * The same view as itemView. It is handed to the listener as the clicked view.
         */
        public View container;
        public TextView titleView;
        public TextView descriptionView;
        public View dividerView;
        public View clickOverlay;
        public View itemContainer;

        public GroupViewHolder(View itemView) {
            super(itemView);

            container = itemView;
            titleView = (TextView) itemView.findViewById(R.id.grouped_promotions_title);
            descriptionView = (TextView) itemView.findViewById(R.id.grouped_promotions_description);
            dividerView = itemView.findViewById(R.id.grouped_promotion_divider);
            clickOverlay = itemView.findViewById(R.id.grouped_promotion_click_overlay);
            itemContainer = itemView.findViewById(R.id.grouped_promotions_list_item_container);
        }

    }

    /**
     * Holds the title and date text views that bindHeaderViewHolder fills from the period.
     */
    public static class PeriodHeaderViewHolder extends BaseGroupViewHolder {

        public TextView titleView;
        public TextView dateView;

        public PeriodHeaderViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.action_period_header_title);
            dateView = (TextView) itemView.findViewById(R.id.action_period_header_date);
        }

    }

}
