/*
 * Parcelable bonus offer whose fields are exposed by getters and copied to and from a Parcel in
 * one fixed order; price and points go through writeValue, and dates go as millisecond longs.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;
import java.util.Date;

/**
 * A bonus offer (BSO): a product with a price and the stamps it gives, valid between two dates.
 */
public class Bso implements Parcelable {

    private String title;

    /**
     * Kept as text, not parsed as a number.
     */
    private String quantity;

    private String description;

    private BigInteger price;

    private BigInteger points;

    private Date startDate;

    private Date endDate;

    private String image;

    public String getTitle() {

        return title;
    }

    public String getQuantity() {

        return quantity;
    }

    public String getDescription() {

        return description;
    }

    public BigInteger getPrice() {

        return price;
    }

    public BigInteger getPoints() {

        return points;
    }

    public Date getStartDate() {

        return startDate;
    }

    public Date getEndDate() {

        return endDate;
    }

    public String getImage() {

        return image;
    }

    //region Parcelable

    protected Bso(Parcel in) {
        // Read in the order writeToParcel writes. -1 stands for a null date.
        title = in.readString();
        quantity = in.readString();
        description = in.readString();
        // BigInteger is not a Parcel primitive, so writeValue stores it as a Serializable and
        // readValue needs a class loader to restore it; a null price comes back as null.
        price = (BigInteger) in.readValue(BigInteger.class.getClassLoader());
        points = (BigInteger) in.readValue(BigInteger.class.getClassLoader());
        long startDateTimestamp = in.readLong();
        // A date of exactly -1 ms, one millisecond before the epoch, would come back as null
        // because it equals the marker.
        startDate = startDateTimestamp != -1 ? new Date(startDateTimestamp) : null;
        long endDateTimestamp = in.readLong();
        endDate = endDateTimestamp != -1 ? new Date(endDateTimestamp) : null;
        image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(quantity);
        dest.writeString(description);
        dest.writeValue(price);
        dest.writeValue(points);
        // getTime() gives milliseconds since the epoch; a null date is written as the -1 marker.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeString(image);
    }

    /**
     * Used by Parcel to recreate a Bso and arrays of them.
     */
    public static final Creator<Bso> CREATOR = new Creator<Bso>() {
        @Override
        public Bso createFromParcel(Parcel in) {
            return new Bso(in);
        }

        @Override
        public Bso[] newArray(int size) {
            return new Bso[size];
        }
    };

    //endregion
}
