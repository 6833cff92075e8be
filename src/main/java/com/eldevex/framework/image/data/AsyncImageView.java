/*
 * Loads a server image into an ImageView. setImageUrl turns the path into a full url, records it
 * in url and first looks in the application's image cache, using getImageInfo, which holds that
 * url and the view's current size. On a miss it shows the placeholder and starts a new thread that
 * downloads and decodes the bitmap, stores it in the cache under the url string and posts it back
 * to the view. The url field is the only state shared with that thread; reset and clearImage set
 * it to null, so a load still running is then never shown.
 */
package com.eldevex.framework.image.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.application.data.ImageCache;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.framework.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageView that loads a server image by its path. The bitmap is fetched on a background thread,
 * kept in the application's image cache and shown on the main thread; a placeholder colour is
 * shown while loading and when the load fails.
 */
public class AsyncImageView extends ImageView {

    private static final String TAG = AsyncImageView.class.getSimpleName();
    private static final int PLACEHOLDER_COLOR = Color.LTGRAY;

    /**
     * Url of the image asked for last, or null. A load that ends is shown only while it still
     * matches, so a recycled row never shows the image of an earlier row.
     */
    private String url;

    public AsyncImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image at path (as given by the server), from the cache when it is there.
     */
    public void setImageUrl(final String path) {
        final String imageUrl = StampsSdk.getInstance().createImageUri(path).toString();
        // This must be set before the getImageInfo call below, which builds its value from this
        // field.
        url = imageUrl;
        final ImageCache imageCache = BrightStampsApplication.getDataManager().getImageCache();
        final Bitmap cached = imageCache.getBitmap(getImageInfo());
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        showPlaceholder();
        // A new thread is started per call, and loads for earlier urls keep running; only the url
        // check in the posted runnable keeps their results off the screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(imageUrl);
                // On a failed load the placeholder stays and nothing is retried.
                if (bitmap == null) {
                    return;
                }
                // The bitmap is cached even if the view has since been asked for another url.
                imageCache.put(imageUrl, bitmap);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A later setImageUrl, reset or clearImage changes url; after reset or
                        // clearImage it is null, so equals is false and the bitmap is dropped.
                        if (imageUrl.equals(url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Drops any pending load and shows the placeholder.
     */
    public void reset() {
        url = null;
        showPlaceholder();
    }

    /**
     * Drops any pending load and shows no image.
     */
    public void clearImage() {
        url = null;
        setImageDrawable(null);
    }

    /**
     * The url asked for last with this view's current size, or null when no image is asked for.
     */
    public ImageInfo getImageInfo() {
        // Width and height are 0 while the view has not been laid out yet.
        return url != null ? new ImageInfo(url, getWidth(), getHeight()) : null;
    }

    private void showPlaceholder() {
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    /**
     * Returns the decoded image, or null when it cannot be fetched or decoded.
     */
    private static Bitmap download(final String imageUrl) {
        try {
            final HttpURLConnection connection =
                    (HttpURLConnection) new URL(imageUrl).openConnection();
            try {
                final InputStream in = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, and the
                // caller treats that like a failed fetch.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Disconnecting in finally releases the connection whether decoding returns or
                // throws.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Only IOException is caught here; the log line carries the url and the exception's
            // text.
            Logger.warn(TAG, "Image not loaded: " + imageUrl + " (" + e + ")");
            return null;
        }
    }
}
