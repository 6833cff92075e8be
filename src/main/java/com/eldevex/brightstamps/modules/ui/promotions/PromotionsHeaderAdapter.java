/*
 * Single-row section that inflates the promotions header layout and binds nothing to it. It
 * reports view type 1400 for its only position, and ActionPeriodsAdapter places it before every
 * period section.
 */
package com.eldevex.brightstamps.modules.ui.promotions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.jjy.R;

/**
 * Section adapter to display fixed header in promotions panel.
 */
public class PromotionsHeaderAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onepager_promotions_header, parent, false);
        HeaderViewHolder viewHolder = new HeaderViewHolder(view);
        return viewHolder;
    }

    /**
     * The header layout is static, so binding leaves the view untouched for any position.
     */
    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // do nothing
    }

    @Override
    public int getItemCount() {
        // The header contributes exactly one row, whatever the data.
        return 1; // single header item
    }

    @Override
    public int getItemViewType(int position) {
        // The fixed type 1400 sets the header apart from the footer (1500), the empty hint (1300)
        // and the period rows (11000 and up).
        return 1400;
    }

    /**
     * A bare holder that only wraps the inflated header view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
