package com.eldevex.brightstamps.application.stamps.sections;

import android.support.v7.widget.RecyclerView;

import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;

/**
 * One section of the main screen's list.
 */
public interface StampsSection {

    /**
     * A new adapter of the section's items for data (null when there is no data).
     */
    RecyclerView.Adapter createAdapter(StampsData data);

    /**
     * Whether the section has something to show.
     */
    boolean isActive();
}
