/*
 * Keeps each response both as a value in memory and as its written bytes in one file per key.
 * store renders the value to a buffer, writes the file and then caches the value; load tries
 * memory first, then parses the file and caches the result; clear empties both. All three methods
 * lock the instance, so the file and memory steps for a key never interleave. T only serves
 * unchecked casts and is never checked against the values.
 */
package com.eldevex.brightstamps.sdk.data.cache;

import android.content.Context;

import com.eldevex.framework.cache.MemoryCache;
import com.eldevex.framework.logging.Logger;
import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.network.ResponseParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Cache store with two layers: a memory cache of the values, and one file per key in a sub-folder
 * of the app's cache directory holding the written form. A value not in memory is parsed from its
 * file and kept in memory again.
 */
public class ContextCacheStore<T> implements CacheStore {

    private static final String TAG = ContextCacheStore.class.getName();
    /**
     * clear deletes every file in this folder, so any other file placed here is removed too.
     */
    private static final String CACHE_FOLDER = "stamps_cache";

    private final File folder;
    private final MemoryCache<String, Entry<T>> memoryCache;

    public ContextCacheStore(final Context context) {
        folder = new File(context.getCacheDir(), CACHE_FOLDER);
        // Weighs each entry by the byte length of its written form, so a large response counts for
        // more than a small one.
        memoryCache = new MemoryCache<String, Entry<T>>(context) {
            @Override
            protected int sizeOfValue(final Entry<T> entry) {
                return entry.size;
            }
        };
    }

    /**
     * The written form goes to the file first; a failed write leaves no entry for the key.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized void store(final String key, final Object value, final RequestBodyWriter<?> writer) {
        final File file = fileFor(key);
        try {
            // Rendering into memory first means a writer that throws never leaves a half-written
            // file, and it gives the size used as the entry's weight.
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            writer.write(bytes);
            // If the folder cannot be made, opening the file throws an IOException and the catch
            // below runs.
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bytes.writeTo(out);
            }
            memoryCache.put(key, new Entry<>((T) value, bytes.size()));
        } catch (IOException e) {
            Logger.warn(TAG, "Could not store cache entry " + key + ": " + e);
            // Removing both the file and any older memory entry makes a later load return null
            // instead of a stale value.
            file.delete();
            memoryCache.remove(key);
        }
    }

    /**
     * An entry whose file cannot be parsed counts as missing.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized Object load(final String key, final ResponseParser<?> parser) {
        final Entry<T> entry = memoryCache.get(key);
        if (entry != null) {
            return entry.value;
        }
        final File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            final T value = (T) parser.parse(in);
            // A null parse result is not cached, so the next load parses the file again.
            if (value != null) {
                // The file length equals the byte count weighed at store time, so a reloaded entry
                // weighs the same.
                memoryCache.put(key, new Entry<>(value, (int) file.length()));
            }
            return value;
        } catch (IOException | RuntimeException e) {
            // RuntimeException: the parser's JSON errors are unchecked
            Logger.warn(TAG, "Could not load cache entry " + key + ": " + e);
            return null;
        }
    }

    @Override
    public synchronized void clear() {
        memoryCache.clear();
        // listFiles gives null when the folder was never created, as before the first store.
        final File[] files = folder.listFiles();
        if (files != null) {
            for (final File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Keys hold characters such as "/" and "=" (e.g. "contentcache_/faq_path=/faq"); URL encoding
     * gives a file name that is safe and distinct for every key.
     */
    private File fileFor(final String key) {
        try {
            // For example, "contentcache_/faq_path=/faq" becomes the file name
            // "contentcache_%2Ffaq_path%3D%2Ffaq".
            return new File(folder, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception is not thrown.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A cached value with the byte size of its written form, which the memory cache weighs.
     */
    private static class Entry<T> {
        final T value;
        final int size;

        Entry(final T value, final int size) {
            this.value = value;
            this.size = size;
        }
    }
}
