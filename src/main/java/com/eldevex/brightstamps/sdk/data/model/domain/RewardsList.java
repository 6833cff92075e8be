/*
 * Wraps the rewards list and implements CacheableData, marking it as data for the cache package.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import com.eldevex.brightstamps.sdk.data.cache.CacheableData;

import java.util.List;

/**
 * The rewards of the current program.
 */
public class RewardsList implements CacheableData {

    private List<Reward> rewards;

    public List<Reward> getRewards() {

        return rewards;
    }
}
