package com.eldevex.framework.cache;

/**
 * Cache specification
 */
public interface Cache<Key, T> {

    /**
     * Used to check if the cache contains value for a key
     * 
     * @param key the key for which to check
     * @return true if value exists in the cache
     */
    public boolean contains(Key key);

    /**
     * Associates the specified value with the specified key in this cache. If
     * the cache previously contained a mapping for the key, the old value is
     * replaced by the specified value
     * 
     * @param key the key with which the specified value is to be associated
     * @param value the value to be cached
     */
    public void put(Key key, T value);

    /**
     * Gets the value from the cache for the specified key
     * 
     * @param key the key for which to get the value
     * @return the value to which the specified key is mapped, or null if this
     *         cache contains no mapping for the key
     */
    public T get(Key key);
}
