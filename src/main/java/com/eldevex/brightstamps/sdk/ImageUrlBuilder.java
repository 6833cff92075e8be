package com.eldevex.brightstamps.sdk;

import android.net.Uri;

import com.eldevex.brightstamps.sdk.data.source.ImageDao;

/**
 * This component generates the url for images according to an image path provided by the API.
 * The base host is retrieved from the StampsSdk singleton.
 */
class ImageUrlBuilder implements ImageDao {

    private final String scheme = "https://";
    private final String imagePathPrefix = "/images?path=";

    private static ImageUrlBuilder instance;

    private ImageUrlBuilder() {

    }

    /**
     * Lazily created on first use. The builder holds no per-call state, so one instance serves all
     * callers.
     */
    public static ImageUrlBuilder getInstance() {
        if (instance == null) {
            instance = new ImageUrlBuilder();
        }
        return instance;
    }

    @Override
    public Uri buildImageUri(String imagePath) {
        String imageUri = scheme + StampsSdk.getInstance().getBaseHost()
                + imagePathPrefix + Uri.encode(imagePath, "/");
        return Uri.parse(imageUri);
    }
}
