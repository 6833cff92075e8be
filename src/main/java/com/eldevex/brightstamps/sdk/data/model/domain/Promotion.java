/*
 * Parcelable promoted product whose fields are copied to and from a Parcel in one fixed order,
 * with price and points going through writeValue; unlike Bso, it has an id and no dates.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;

/**
 * A promoted product of an action period. Its dates are those of the period (see
 * {@link PromotionProductImpl}).
 */
public class Promotion implements Parcelable {

    /**
     * id has no getter and is only carried through the parcel.
     */
    private int id;

    private String title;

    private String quantity;

    private String description;

    private BigInteger price;

    private BigInteger points;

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

    public String getImage() {

        return image;
    }

    //region Parcelable

    protected Promotion(Parcel in) {
        // id comes first, matching writeToParcel; any change in order must be made on both sides.
        id = in.readInt();
        title = in.readString();
        quantity = in.readString();
        description = in.readString();
        // As in Bso, the BigInteger values travel as Serializable and need a class loader to come
        // back; null stays null.
        price = (BigInteger) in.readValue(BigInteger.class.getClassLoader());
        points = (BigInteger) in.readValue(BigInteger.class.getClassLoader());
        image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(quantity);
        dest.writeString(description);
        dest.writeValue(price);
        dest.writeValue(points);
        dest.writeString(image);
    }

    /**
     * Parcel uses this to rebuild promotions and arrays of them.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    //endregion
}
