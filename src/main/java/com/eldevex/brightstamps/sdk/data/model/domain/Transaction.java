/*
 * Stamps transaction model that can be passed between Android components as a Parcel. In the
 * Parcel form the type is written as its ordinal and the date as epoch milliseconds, with -1
 * marking null, and the constructor reads the four values back in the same order.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A change of the stamps balance. The amount is negative where stamps left the balance.
 */
public class Transaction implements Parcelable {

    /**
     * Null when the JSON holds a type this enum does not know.
     */
    private TransactionType type;

    private int amount;

    private Date date;

    private String description;

    public TransactionType getType() {

        return type;
    }

    public int getAmount() {

        return amount;
    }

    public Date getDate() {

        return date;
    }

    //region Parcelable

    protected Transaction(Parcel in) {
        // Read in the order writeToParcel writes. -1 stands for a null type or date.
        int typeOrdinal = in.readInt();
        // The value is ordinal-based, so the writer and reader must use the same TransactionType
        // order; for example, ordinal 1 reads back as REDEEM.
        type = typeOrdinal != -1 ? TransactionType.values()[typeOrdinal] : null;
        amount = in.readInt();
        long dateTimestamp = in.readLong();
        date = dateTimestamp != -1 ? new Date(dateTimestamp) : null;
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For DEDUCT (ordinal 3) this writes 3; a null type writes -1, which the constructor turns
        // back into null.
        dest.writeInt(type != null ? type.ordinal() : -1);
        dest.writeInt(amount);
        // Date.getTime() gives epoch milliseconds, which the constructor wraps in a new Date.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeString(description);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    //endregion
}
