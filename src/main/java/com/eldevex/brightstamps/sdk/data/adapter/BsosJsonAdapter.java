/*
 * Adapter for BsosList whose constructor accepts any Type but always passes BsosList.class, so
 * callers cannot change its target class.
 */
package com.eldevex.brightstamps.sdk.data.adapter;

import com.eldevex.brightstamps.sdk.data.model.domain.BsosList;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

import java.lang.reflect.Type;

/**
 * Bonus offers as {"bsos":[...]}; the given type is ignored.
 */
public class BsosJsonAdapter extends ClassJsonAdapter<BsosList> {

    public BsosJsonAdapter(Type type) {
        super(BsosList.class);
    }
}
