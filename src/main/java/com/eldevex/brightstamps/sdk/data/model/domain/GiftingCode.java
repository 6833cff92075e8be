/*
 * Parcelable gifting code carrying the code, an amount, creation and expiry dates and a redeemed
 * flag. Only code and expiresOn have getters, while all five fields travel through the parcel in
 * one fixed order.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A gift of stamps: the code to share, how many stamps it carries and when it expires.
 */
public class GiftingCode implements Parcelable {

    private String code;

    /**
     * Number of stamps the code carries.
     */
    private int amount;

    private Date createdOn;

    private Date expiresOn;

    private boolean redeemed;

    public String getCode() {

        return code;
    }

    public Date getExpiresOn() {

        return expiresOn;
    }

    //region Parcelable

    protected GiftingCode(Parcel in) {
        // Read in the order writeToParcel writes. -1 stands for a null date.
        code = in.readString();
        amount = in.readInt();
        long createdOnTimestamp = in.readLong();
        // A creation date of exactly -1 ms would be read as null, since it matches the marker.
        createdOn = createdOnTimestamp != -1 ? new Date(createdOnTimestamp) : null;
        long expiresOnTimestamp = in.readLong();
        expiresOn = expiresOnTimestamp != -1 ? new Date(expiresOnTimestamp) : null;
        // Only the byte 0x01 reads as true; any other value, including 0x00, gives false.
        redeemed = in.readByte() == 0x01;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(amount);
        dest.writeLong(createdOn != null ? createdOn.getTime() : -1);
        dest.writeLong(expiresOn != null ? expiresOn.getTime() : -1);
        // Stored as a single byte: 0x01 when redeemed and 0x00 otherwise.
        dest.writeByte((byte) (redeemed ? 0x01 : 0x00));
    }

    /**
     * Parcel uses this to recreate codes and arrays of them.
     */
    public static final Creator<GiftingCode> CREATOR = new Creator<GiftingCode>() {
        @Override
        public GiftingCode createFromParcel(Parcel in) {
            return new GiftingCode(in);
        }

        @Override
        public GiftingCode[] newArray(int size) {
            return new GiftingCode[size];
        }
    };

    //endregion
}
