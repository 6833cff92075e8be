package com.eldevex.brightstamps.modules.ui.stamps;

import android.support.v7.widget.RecyclerView;

import com.eldevex.brightstamps.application.stamps.sections.StampsSection;
import com.eldevex.brightstamps.modules.ui.adapter.BaseSectionAdapter;
import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;

import java.util.List;

public class StampsSectionsAdapter extends BaseSectionAdapter {

    private List<StampsSection> sections;

    public StampsSectionsAdapter(final List<StampsSection> sections, final StampsData data) {
        super();
        this.sections = sections;
        addSections(sections, data);
    }

    /**
     * Old sections are cleared first, so each call replaces the whole set instead of appending to
     * it.
     */
    public void addSections(final List<StampsSection> sections, final StampsData data) {

        clearSections(); // empty all old adapters
        this.sections = sections;

        // add all new updated sections
        for (StampsSection section : sections) {
            if(data != null) {
                addSection(section.createAdapter(data));
            } else {
                // Both branches pass the same value.
                addSection(section.createAdapter(null));
            }

        }

    }

    /**
     * This reads the sections of the last addSections call, the ones shown.
     */
    public boolean hasActiveSection() {

        // check whether any section is active
        for (StampsSection section : sections) {
            if (section.isActive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first position whose view type matches, or 0 when none does, which looks the
     * same as a match at position 0.
     */
    public int positionOf(int type) {
        for (int pos = 0; pos < getItemCount(); pos++) {
            if (getViewTypeAt(pos) == type) {
                return pos;
            }
        }
        return 0;
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof RecyclableHolder) {
            // RecyclableHolder items are kept out of recycling here and made recyclable again in
            // onViewDetachedFromWindow.
            holder.setIsRecyclable(false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof RecyclableHolder) {
            holder.setIsRecyclable(true);
        }

    }

    /**
     * Marker for holders whose recyclable flag follows their attached state.
     */
    public interface RecyclableHolder { }

}
