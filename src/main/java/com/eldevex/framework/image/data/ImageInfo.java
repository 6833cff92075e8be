/*
 * Immutable value pairing an image url with a width and height, which can be written to a Parcel
 * and rebuilt from one.
 */
package com.eldevex.framework.image.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shown image: its url, which is the image cache key, and the size of the view that showed it.
 */
public class ImageInfo implements Parcelable {

    private final String url;
    private final int width;
    private final int height;

    public ImageInfo(final String url, final int width, final int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: url, width, height. Changing the
     * order on one side only would put values in the wrong fields.
     */
    protected ImageInfo(final Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(final Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(final int size) {
            return new ImageInfo[size];
        }
    };
}
