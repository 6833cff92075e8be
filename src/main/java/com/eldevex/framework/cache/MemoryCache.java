package com.eldevex.framework.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.util.LruCache;

import com.eldevex.framework.logging.Logger;

/**
 * Memory cache implementation based on the LruCache
 */
public abstract class MemoryCache<Key, T> implements Cache<Key, T> {

    /**
     * Entries are weighed by sizeOfValue, so the limit is a byte budget, not an entry count.
     */
    private final LruCache<Key, T> lruCache;

    /**
     * Creates new instance of the MemoryCache using the default cache
     * size based on the application memory class
     * 
     * @param context the application context
     */
    public MemoryCache(final Context context) {
        // Budget is one eighth of the app's memory class; for example, 64 MB gives 64 * 1024 *
        // 1024 * 0.125 = 8,388,608 bytes.
        lruCache = new LruCache<Key, T>(calculateCacheSize(context)) {

            /**
             * Returns the result from the sizeOfValue() function that has been
             * invoked with the value for which to calculate the size
             */
            @Override
            protected int sizeOf(Key key, T value) {
                // Must return bytes, in the same unit as calculateCacheSize, or eviction happens
                // at the wrong point.
                return sizeOfValue(value);
            }
        };
    }

    /**
     * Used to check if the cache contains a value for a key
     * 
     * @param key the key for which to check
     * @return true if a value exists in the cache
     */
    @Override
    public boolean contains(final Key key) {
        // Uses get, so a hit also marks the entry as most recently used.
        return key != null && lruCache.get(key) != null;
    }

    /**
     * Gets the value from the cache for the specified key
     * 
     * @param key the key for which to get the value
     * @return the value to which the specified key is mapped, or null if this
     *         cache contains no mapping for the key
     */
    @Override
    public T get(final Key key) {
        return key == null ? null : lruCache.get(key);
    }

    /**
     * Associates the specified value with the specified key in this cache. If
     * the cache previously contained a mapping for the key, the old value is
     * replaced by the specified value
     * 
     * @param key the key with which the specified value is to be associated
     * @param value the value to be cached
     */
    @Override
    public void put(final Key key, final T value) {
        // LruCache rejects null keys and values, so these are dropped with a warning instead of
        // throwing.
        if (key != null && value != null) {
            lruCache.put(key, value);
        } else {
            Logger.warn("MemoryCacheManager",
                    "Trying to put key == null || value == null. Check if JSON contains correct URLs");
        }
    }

    /**
     * Removes an item from the LRUCache
     * 
     * @param key The key of the (key, value) pair to remove
     */
    public void remove(final Key key) {
        if (key != null) {
            lruCache.remove(key);
        }
    }

    /**
     * Clear the cache, evicting all elements.
     */
    public void clear() {
        // Runs the normal eviction path for every entry, not a silent reset.
        lruCache.evictAll();
    }

    /**
     * @param context the application context
     * @return the calculated default cache size for the built-in memory cache.
     */
    protected int calculateCacheSize(Context context) {
        return (int) (((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass() * 1024 * 1024 * 0.125);
    }

    /**
     * Calculates the size of the item stored in the cache in terms of the
     * number of bytes that the item uses
     * 
     * @param value The item value for which the size has to be calculated
     * @return the size of the encountered item
     */
    protected abstract int sizeOfValue(final T value);
}
