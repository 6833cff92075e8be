/*
 * Holds the token data returned by an authentication call. Gson fills the fields from the JSON
 * keys named in the @SerializedName annotations, and the Parcelable methods copy all four fields
 * across a Parcel so the object can be put in a Bundle. There are no setters, so values come only
 * from deserialization or from the Parcel constructor.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.eldevex.framework.data.annotation.Required;

import java.math.BigInteger;

/**
 * Authentication data
 */
public class Authentication implements Parcelable {

	//region Private class fields

	@Required
	@SerializedName("access_token")
	private String accessToken;

	@Required
	@SerializedName("token_type")
	private String tokenType;

	@Required
	@SerializedName("expires_in")
	private BigInteger expiresIn;


	@SerializedName("refresh_token")
	private String refreshToken;

	//endregion

	public Authentication() {
	}

	//region Getters

	/**
	 * @return The access token
	 */
	public String getAccessToken() {

		return accessToken;
	}

	/**
	 * @return The access token type
	 */
	public String getTokenType() {

		return tokenType;
	}

	/**
	 * @return The expiration time
	 */
	public BigInteger getExpiresIn() {

		return expiresIn;
	}

	/**
	 * @return The refresh token
	 */
	public String getRefreshToken() {

		return refreshToken;
	}

	//endregion

	//region Parcelable

	protected Authentication(Parcel in) {
		accessToken = in.readString();
		tokenType = in.readString();
		// BigInteger is not a Parcelable, so it goes through writeValue and readValue as a
		// Serializable. These reads must stay in the same order as the writes in writeToParcel.
		expiresIn = (BigInteger) in.readValue(BigInteger.class.getClassLoader());
		refreshToken = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accessToken);
		dest.writeString(tokenType);
		dest.writeValue(expiresIn);
		dest.writeString(refreshToken);
	}

	public static final Creator<Authentication> CREATOR = new Creator<Authentication>() {
		@Override
		public Authentication createFromParcel(Parcel in) {
			return new Authentication(in);
		}

		@Override
		public Authentication[] newArray(int size) {
			return new Authentication[size];
		}
	};

	//endregion
}
