/*
 * Holds a points balance along with the last transaction, the last redeem and the last
 * modification time. Gson maps the JSON key lastTX onto lastTransaction and the other fields by
 * their own names. The Parcel constructor and writeToParcel must keep the same four-field order:
 * value, lastTransaction, lastModified, lastRedeem.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.eldevex.framework.data.annotation.Required;

import java.math.BigInteger;
import java.util.Date;

public class Balance implements Parcelable {

	@Required
	private BigInteger value;

	@SerializedName("lastTX")
	private Transaction lastTransaction;

	private Date lastModified;

	private Transaction lastRedeem;

	//region Parcelable

	protected Balance(Parcel in) {
		value = (BigInteger) in.readValue(BigInteger.class.getClassLoader());
		lastTransaction = in.readParcelable(Transaction.class.getClassLoader());
		// Date is read with readValue because it is Serializable rather than Parcelable, and a
		// null lastModified round-trips as null.
		lastModified = (Date) in.readValue(Date.class.getClassLoader());
		lastRedeem = in.readParcelable(Transaction.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(value);
		// writeParcelable writes a null marker when lastTransaction or lastRedeem is null, and
		// readParcelable then gives back null.
		dest.writeParcelable(lastTransaction, flags);
		dest.writeValue(lastModified);
		dest.writeParcelable(lastRedeem, flags);
	}

	public static final Creator<Balance> CREATOR = new Creator<Balance>() {
		@Override
		public Balance createFromParcel(Parcel in) {
			return new Balance(in);
		}

		@Override
		public Balance[] newArray(int size) {
			return new Balance[size];
		}
	};

	//endregion

	public Balance() {
	}

	public BigInteger getValue() {

		return value;
	}

	public Transaction getLastTransaction() {

		return lastTransaction;
	}

	public Date getLastModified() {

		return lastModified;
	}

	public Transaction getLastRedeem() {

		return lastRedeem;
	}

	public void setValue(BigInteger value) {

		this.value = value;
	}

	public void setLastTransaction(Transaction lastTransaction) {

		this.lastTransaction = lastTransaction;
	}

	public void setLastModified(Date lastModified) {

		this.lastModified = lastModified;
	}

	public void setLastRedeem(Transaction lastRedeem) {

		this.lastRedeem = lastRedeem;
	}
}
