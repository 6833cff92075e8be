/*
 * Keeps decoded bitmaps in memory under their url so that image views can reuse them instead of
 * decoding them again. The anonymous MemoryCache subclass reports each bitmap's byte count, which
 * makes the cache weigh entries by the memory they actually use.
 */
package com.eldevex.brightstamps.application.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.eldevex.framework.cache.MemoryCache;
import com.eldevex.framework.image.data.ImageInfo;

/**
 * Bitmaps in memory, keyed by image url. Entries are weighed in bytes against the budget of a
 * MemoryCache (one eighth of the app's memory class); the least recently used go first.
 */
public class ImageCache {

    private final MemoryCache<String, Bitmap> bitmaps;

    public ImageCache(final Context context) {
        bitmaps = new MemoryCache<String, Bitmap>(context) {
            @Override
            protected int sizeOfValue(final Bitmap bitmap) {
                // Each entry weighs as many bytes as its pixel buffer, so one large bitmap can
                // displace many small ones.
                return bitmap.getByteCount();
            }
        };
    }

    /**
     * Returns the cached bitmap of the info's url, or null. Nothing is fetched here.
     */
    public Bitmap getBitmap(final ImageInfo info) {
        // The lookup uses only the info's url, so two ImageInfo objects with the same url share
        // one entry.
        return bitmaps.get(info.getUrl());
    }

    public void put(final String url, final Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }
}
