package com.eldevex.brightstamps.sdk.data.source;

import android.net.Uri;

/**
 * Builds image urls.
 */
public interface ImageDao {

    /**
     * @param imagePath image path given by the API
     * @return the image uri
     */
    Uri buildImageUri(String imagePath);
}
