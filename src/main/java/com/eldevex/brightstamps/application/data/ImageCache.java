package com.eldevex.brightstamps.application.data;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.eldevex.framework.image.data.ImageInfo;

/**
 * Bitmaps in memory, keyed by image url. Entries are weighed in bytes against one eighth of the
 * VM's maximum heap; the least recently used go first.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> bitmaps =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(final String url, final Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    /**
     * Returns the cached bitmap of the info's url, or null. Nothing is fetched here.
     */
    public Bitmap getBitmap(final ImageInfo info) {
        return bitmaps.get(info.getUrl());
    }

    public void put(final String url, final Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }
}
