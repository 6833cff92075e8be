/*
 * Reward model that Android can pass between components as a Parcel; the constructor reads the
 * four fields in exactly the order writeToParcel writes them.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;

/**
 * A reward that can be redeemed for stamps.
 */
public class Reward implements Parcelable {

    private String title;

    private String description;

    private BigInteger points;

    private String image;

    //region Parcelable

    protected Reward(Parcel in) {
        title = in.readString();
        description = in.readString();
        // Parcel has no BigInteger method, so points goes through writeValue/readValue as a
        // Serializable; a null value survives as null.
        points = (BigInteger) in.readValue(BigInteger.class.getClassLoader());
        image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeValue(points);
        dest.writeString(image);
    }

    /**
     * Parcelable requires this; the system uses it to rebuild single Rewards and arrays of them.
     */
    public static final Creator<Reward> CREATOR = new Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel in) {
            return new Reward(in);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };

    //endregion
}
