/*
 * Cacheable root of the FAQ, holding the section list that getSections returns directly to
 * callers.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import com.eldevex.brightstamps.sdk.data.cache.CacheableData;

import java.util.List;

/**
 * The FAQ: its sections in server order.
 */
public class FaqData implements CacheableData {

    private List<FaqSection> sections;

    public List<FaqSection> getSections() {

        return sections;
    }
}
