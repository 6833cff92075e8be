/*
 * Cacheable holder of a single text field, exposed read-only through getContent.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import com.eldevex.brightstamps.sdk.data.cache.CacheableData;

/**
 * The text of one content page, in markdown.
 */
public class Content implements CacheableData {

    private String content;

    public String getContent() {

        return content;
    }
}
