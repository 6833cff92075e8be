/*
 * Cacheable, Parcelable record of a program's four period dates and its currency settings. Getters
 * expose every field, and the parcel methods copy the fields in one fixed order, with dates as
 * millisecond longs.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.brightstamps.sdk.data.cache.CacheableData;

import java.util.Date;

/**
 * The current loyalty program: its commercial and program periods and the currency its prices are
 * given in.
 */
public class CurrentProgram implements Parcelable, CacheableData {

    /**
     * Commercial and program periods are held separately, so each pair can cover a different span.
     */
    private Date commercialStartDateTime;

    private Date commercialEndDateTime;

    private Date programStartDateTime;

    private Date programEndDateTime;

    /**
     * ISO 4217 code of the currency of the program's prices.
     */
    private String currency;

    /**
     * Number of decimals of the currency's minor unit, in which prices are given.
     */
    private int moneyDecimals;

    public Date getCommercialStartDateTime() {

        return commercialStartDateTime;
    }

    public Date getCommercialEndDateTime() {

        return commercialEndDateTime;
    }

    public Date getProgramStartDateTime() {

        return programStartDateTime;
    }

    public Date getProgramEndDateTime() {

        return programEndDateTime;
    }

    public String getCurrency() {

        return currency;
    }

    /**
     * Under the field's rule, a price of 249 with 2 decimals means 2.49 in the currency.
     */
    public int getMoneyDecimals() {

        return moneyDecimals;
    }

    //region Parcelable

    protected CurrentProgram(Parcel in) {
        // Read in the order writeToParcel writes. -1 stands for a null date.
        long timestamp = in.readLong();
        // Reusing one timestamp variable is safe because each value is turned into a Date before
        // the next read.
        commercialStartDateTime = timestamp != -1 ? new Date(timestamp) : null;
        timestamp = in.readLong();
        commercialEndDateTime = timestamp != -1 ? new Date(timestamp) : null;
        timestamp = in.readLong();
        programStartDateTime = timestamp != -1 ? new Date(timestamp) : null;
        timestamp = in.readLong();
        // A program end of exactly -1 ms would be read as null, since it matches the marker.
        programEndDateTime = timestamp != -1 ? new Date(timestamp) : null;
        currency = in.readString();
        // moneyDecimals is read last, matching its place at the end of writeToParcel.
        moneyDecimals = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the four dates in the same commercial-then-program order in which the constructor
        // reads them.
        dest.writeLong(commercialStartDateTime != null ? commercialStartDateTime.getTime() : -1);
        dest.writeLong(commercialEndDateTime != null ? commercialEndDateTime.getTime() : -1);
        dest.writeLong(programStartDateTime != null ? programStartDateTime.getTime() : -1);
        dest.writeLong(programEndDateTime != null ? programEndDateTime.getTime() : -1);
        dest.writeString(currency);
        dest.writeInt(moneyDecimals);
    }

    /**
     * Parcel uses this to recreate instances and arrays.
     */
    public static final Creator<CurrentProgram> CREATOR = new Creator<CurrentProgram>() {
        @Override
        public CurrentProgram createFromParcel(Parcel in) {
            return new CurrentProgram(in);
        }

        @Override
        public CurrentProgram[] newArray(int size) {
            return new CurrentProgram[size];
        }
    };

    //endregion
}
