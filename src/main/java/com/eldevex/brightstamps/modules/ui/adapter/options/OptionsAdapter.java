/*
 * Shows HelpAndContactItem entries as title rows; a click calls the item's own open, so each item
 * decides what its click does. Until setItems is called the list is empty and no rows show.
 */
package com.eldevex.brightstamps.modules.ui.adapter.options;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.data.options.HelpAndContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Options page items by title; a click opens the item's screen.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    /**
     * After setItems this is the caller's own list, so later changes to it show only after another
     * notify.
     */
    private List<HelpAndContactItem> items = new ArrayList<>();


    /**
     * Replaces the listed items.
     *
     * @param items the items in display order.
     */
    public void setItems(final List<HelpAndContactItem> items) {

        this.items = items;
        // Redraws every row; no per-item diff is done.
        this.notifyDataSetChanged();
    }


    @Override
    public OptionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        return new OptionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {

        final HelpAndContactItem item = this.items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // The item is captured at bind time; binding the holder again replaces the
                // listener.
                item.open();
            }
        });
    }


    @Override
    public int getItemCount() {

        return this.items.size();
    }


    public static class OptionViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;

        OptionViewHolder(final View view) {

            super(view);
            this.titleView = (TextView) view.findViewById(R.id.option_title);
        }
    }
}
