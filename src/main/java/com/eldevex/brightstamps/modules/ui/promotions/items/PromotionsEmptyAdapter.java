/*
 * Single-row section that inflates the empty-promotions layout and binds nothing to it. It reports
 * view type 1300 for its only position.
 */
package com.eldevex.brightstamps.modules.ui.promotions.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.jjy.R;

/**
 * Section adapter to display empty container in promotions panel.
 */
public class PromotionsEmptyAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmptyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEmptyViewHolder((EmptyViewHolder) holder, position);
    }

    public EmptyViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onepager_promotions_empty_view, parent, false);
        EmptyViewHolder viewHolder = new EmptyViewHolder(view);
        return viewHolder;
    }

    /**
     * The empty layout is static, so binding does nothing for any position.
     */
    public void bindEmptyViewHolder(EmptyViewHolder holder, int position) {
        // no content needs to be bound
    }

    @Override
    public int getItemCount() {
        // Exactly one row, whatever the data.
        return 1; // for a hint
    }

    @Override
    public int getItemViewType(int position) {
        // The fixed type 1300 sets this row apart from the header (1400), the footer (1500) and
        // the period rows.
        return 1300;
    }

    /**
     * A bare holder that only wraps the inflated empty-state view.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }

    }
}
