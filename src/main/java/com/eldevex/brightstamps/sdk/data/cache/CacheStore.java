package com.eldevex.brightstamps.sdk.data.cache;

import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;

/**
 * Store of the last successful responses, by key. A value is saved in the form its writer
 * produces and read back with a parser of that form.
 */
public interface CacheStore {

    /**
     * Saves the value under the key, replacing any earlier entry.
     *
     * @param key    the cache key
     * @param value  the value to keep
     * @param writer writes the value in its stored form
     */
    void store(String key, Object value, RequestBodyWriter<?> writer);

    /**
     * @param key    the cache key
     * @param parser reads the stored form back
     * @return the value stored under the key, or null when there is none
     */
    Object load(String key, ResponseParser<?> parser);

    /**
     * Removes every entry.
     */
    void clear();
}
