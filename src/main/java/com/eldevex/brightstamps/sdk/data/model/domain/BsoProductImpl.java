/*
 * Adapts a Bso to the Product interface by forwarding every getter to the wrapped instance, so
 * code written against Product can handle a Bso. Unlike the promotion adapter, the start and end
 * dates come straight from the Bso.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;

import java.math.BigInteger;
import java.util.Date;

/**
 * BSO product implementation
 */
public class BsoProductImpl implements Product {

    private Bso bso;

    /**
     * The bso must not be null, because each getter dereferences it without a check.
     */
    public BsoProductImpl(Bso bso) {
        this.bso = bso;
    }

    @Override
    public String getTitle() {

        return bso.getTitle();
    }


    @Override
    public String getQuantity() {

        return bso.getQuantity();
    }

    @Override
    public String getDescription() {

        return bso.getDescription();
    }

    @Override
    public BigInteger getPrice() {

        return bso.getPrice();
    }

    @Override
    public BigInteger getPoints() {

        return bso.getPoints();
    }


    @Override
    public Date getStartDate() {

        return bso.getStartDate();
    }

    @Override
    public Date getEndDate() {

        return bso.getEndDate();
    }

    @Override
    public String getImage() {
        return bso.getImage();
    }

    //region Parcelable

    protected BsoProductImpl(Parcel in) {
        bso = (Bso) in.readValue(Bso.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole Bso goes through writeValue and is read back with readValue using Bso's class
        // loader, so Bso must be of a type Parcel.writeValue accepts.
        dest.writeValue(bso);
    }

    public static final Creator<BsoProductImpl> CREATOR = new Creator<BsoProductImpl>() {
        @Override
        public BsoProductImpl createFromParcel(Parcel in) {
            return new BsoProductImpl(in);
        }

        @Override
        public BsoProductImpl[] newArray(int size) {
            return new BsoProductImpl[size];
        }
    };

    //endregion
}
