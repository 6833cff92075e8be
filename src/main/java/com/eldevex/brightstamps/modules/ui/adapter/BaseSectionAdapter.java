/*
 * Joins several RecyclerView adapters into one list. A position maps to a section by walking the
 * sections in order and subtracting each one's item count; what is left is the position inside
 * that section. Holders are created by the section that last reported the requested view type,
 * which relies on getItemViewType being called for a position before its holder is created. Each
 * section has a SectionObserver that shifts its change notifications by the section's current
 * offset.
 */
package com.eldevex.brightstamps.modules.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One list made of section adapters, one after the other. View types are the sections' own (they
 * are unique across sections); each section binds with its own positions, and the item changes a
 * section reports are passed on at the section's place in the list.
 */
public abstract class BaseSectionAdapter extends RecyclerView.Adapter {

    /**
     * Parallel lists: observers.get(i) is registered on sections.get(i), and clearSections relies
     * on that pairing to unregister.
     */
    private final List<RecyclerView.Adapter> sections = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();

    /**
     * The section that reported a view type last; RecyclerView asks for a position's type right
     * before it creates a holder for it.
     */
    private final Map<Integer, RecyclerView.Adapter> sectionsByViewType = new HashMap<>();

    /**
     * Unregisters every observer before dropping the sections, so a removed section can no longer
     * notify this adapter.
     */
    public void clearSections() {
        for (int i = 0; i < sections.size(); i++) {
            sections.get(i).unregisterAdapterDataObserver(observers.get(i));
        }
        sections.clear();
        observers.clear();
        sectionsByViewType.clear();
        notifyDataSetChanged();
    }

    /**
     * The same adapter added twice gets two observers, and offsetOf always resolves it to its
     * first place.
     */
    public void addSection(final RecyclerView.Adapter section) {
        RecyclerView.AdapterDataObserver observer = new SectionObserver(section);
        section.registerAdapterDataObserver(observer);
        sections.add(section);
        observers.add(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Summed on every call; with no sections it is 0.
        int count = 0;
        for (RecyclerView.Adapter section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    /**
     * The view type that the section holding position gives it.
     */
    public int getViewTypeAt(int position) {
        // Example: sections of 3 and 5 items, position 4: sectionAt skips the first (4 >= 3,
        // leaving 1) and returns the second; offsetOf gives 3, so the second section is asked for
        // the type at 1.
        RecyclerView.Adapter section = sectionAt(position);
        int viewType = section.getItemViewType(position - offsetOf(section));
        // Lets onCreateViewHolder route this type to the section; if two sections used the same
        // type, the one asked most recently would win.
        sectionsByViewType.put(viewType, section);
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewTypeAt(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return sectionsByViewType.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerView.Adapter section = sectionAt(position);
        // The same mapping as getViewTypeAt, so the section binds at the local position it
        // reported the type for.
        section.onBindViewHolder(holder, position - offsetOf(section));
    }

    /**
     * position shrinks by each skipped section's count; past the last item, or with no sections,
     * it throws with that reduced remainder in the message.
     */
    private RecyclerView.Adapter sectionAt(int position) {
        for (RecyclerView.Adapter section : sections) {
            if (position < section.getItemCount()) {
                return section;
            }
            position -= section.getItemCount();
        }
        throw new IndexOutOfBoundsException("No section item at " + position);
    }

    /**
     * The number of items in the sections before section.
     */
    private int offsetOf(RecyclerView.Adapter section) {
        // Sums the counts before the first section identical (==) to the argument; a section not
        // in the list gets the total count.
        int offset = 0;
        for (RecyclerView.Adapter each : sections) {
            if (each == section) {
                break;
            }
            offset += each.getItemCount();
        }
        return offset;
    }

    /**
     * Passes a section's changes on with the section's offset.
     */
    private class SectionObserver extends RecyclerView.AdapterDataObserver {

        private final RecyclerView.Adapter section;

        SectionObserver(RecyclerView.Adapter section) {
            this.section = section;
        }

        @Override
        public void onChanged() {
            // A whole-section change is reported as a whole-list change.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The offset is read when the change arrives, so it reflects the current counts of the
            // earlier sections.
            notifyItemRangeChanged(offsetOf(section) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(offsetOf(section) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(offsetOf(section) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move stays inside the section, so both ends shift by the same offset.
            int offset = offsetOf(section);
            notifyItemMoved(offset + fromPosition, offset + toPosition);
        }
    }
}
