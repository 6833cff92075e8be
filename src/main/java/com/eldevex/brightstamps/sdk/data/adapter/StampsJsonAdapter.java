/*
 * Adapter for StampsData that adds no behavior and passes the given class straight to
 * ClassJsonAdapter.
 */
package com.eldevex.brightstamps.sdk.data.adapter;

import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

/**
 * The whole my/stamps data.
 */
public class StampsJsonAdapter extends ClassJsonAdapter<StampsData> {

    public StampsJsonAdapter(Class<StampsData> type) {
        super(type);
    }
}
