/*
 * Single-row section that inflates the promotions footer layout and binds nothing to it. It
 * reports view type 1500 for its only position.
 */
package com.eldevex.brightstamps.modules.ui.promotions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.jjy.R;

/**
 * Section adapter to display fixed footer in promotions panel.
 */
public class PromotionsFooterAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFooterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooterViewHolder((FooterViewHolder) holder, position);
    }

    public FooterViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onepager_promotions_footer, parent, false);
        FooterViewHolder viewHolder = new FooterViewHolder(view);
        return viewHolder;
    }

    /**
     * The footer layout is static, so there is nothing to fill in for any position.
     */
    public void bindFooterViewHolder(FooterViewHolder holder, int position) {
        // do nothing
    }

    @Override
    public int getItemCount() {
        // The footer contributes exactly one row, whatever the data.
        return 1; // single footer item
    }

    @Override
    public int getItemViewType(int position) {
        // The fixed type 1500 sets this row apart from the header (1400), the empty hint (1300)
        // and the period rows (11000 and up).
        return 1500;
    }

    /**
     * A bare holder that only wraps the inflated footer view and keeps no child references.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

}
