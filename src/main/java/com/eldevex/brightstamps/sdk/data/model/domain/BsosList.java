/*
 * Cacheable wrapper around the offer list; getBsos returns the held list itself, so callers share
 * the same instance.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import com.eldevex.brightstamps.sdk.data.cache.CacheableData;

import java.util.List;

/**
 * The bonus offers of the current program.
 */
public class BsosList implements CacheableData {

    private List<Bso> bsos;

    public List<Bso> getBsos() {

        return bsos;
    }
}
