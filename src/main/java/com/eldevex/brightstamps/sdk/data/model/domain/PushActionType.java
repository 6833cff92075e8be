/*
 * Names the push notification actions. Each constant's @SerializedName and stringValue hold the
 * same lowercase text, so Gson output, getValue and toString all give, for example, optin for
 * OPTIN.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * The type of the push notification action.
 */
public enum PushActionType {

	@SerializedName("registration")
	REGISTRATION("registration"),

	@SerializedName("login")
	LOGIN("login"),

	@SerializedName("logout")
	LOGOUT("logout"),

	@SerializedName("update")
	UPDATE("update"),

	@SerializedName("optin")
	OPTIN("optin"),

	@SerializedName("optout")
	OPTOUT("optout");

	private String stringValue;

	PushActionType(String stringValue) {
		this.stringValue = stringValue;
	}

	public String getValue() {
		return stringValue;
	}

	@Override
	public String toString() {

		return stringValue;
	}
}
