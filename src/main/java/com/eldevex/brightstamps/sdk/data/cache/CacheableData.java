package com.eldevex.brightstamps.sdk.data.cache;

/**
 * Marks a model that a cached request may store and hand back as fallback data.
 */
public interface CacheableData {
}
