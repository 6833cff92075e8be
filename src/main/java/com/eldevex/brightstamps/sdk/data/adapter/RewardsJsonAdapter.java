/*
 * Adapter for RewardsList whose constructor accepts any Type yet always passes RewardsList.class,
 * so the target stays fixed whatever a caller supplies.
 */
package com.eldevex.brightstamps.sdk.data.adapter;

import com.eldevex.brightstamps.sdk.data.model.domain.RewardsList;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

import java.lang.reflect.Type;

/**
 * Rewards as {"rewards":[...]}; the given type is ignored.
 */
public class RewardsJsonAdapter extends ClassJsonAdapter<RewardsList> {

    public RewardsJsonAdapter(Type type) {
        super(RewardsList.class);
    }
}
