/*
 * Holds the texts of the informational pages as parsed from JSON by Gson, and can be cached as
 * CacheableData and passed through a Parcel. Four fields read JSON keys with an _android suffix
 * through @SerializedName, while contact and programInfo use their field names as keys.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.eldevex.brightstamps.sdk.data.cache.CacheableData;

/**
 * Represents the contents.
 */
public class Contents implements Parcelable, CacheableData {

	private String contact;

	@SerializedName("endOfCampaign_android")
	private String endOfCampaign;

	@SerializedName("faq_android")
	private String faq;

	@SerializedName("privacyPolicy_android")
	private String privacyPolicy;

	private String programInfo;

	@SerializedName("termsAndConditions_android")
	private String termsAndConditions;

	public Contents() {
	}

	public String getContact() {

		return contact;
	}

	public void setContact(String contact) {

		this.contact = contact;
	}

	public String getEndOfCampaign() {

		return endOfCampaign;
	}

	public void setEndOfCampaign(String endOfCampaign) {

		this.endOfCampaign = endOfCampaign;
	}

	public String getFaq() {

		return faq;
	}

	public void setFaq(String faq) {

		this.faq = faq;
	}

	public String getPrivacyPolicy() {

		return privacyPolicy;
	}

	public void setPrivacyPolicy(String privacyPolicy) {

		this.privacyPolicy = privacyPolicy;
	}

	public String getProgramInfo() {

		return programInfo;
	}

	public void setProgramInfo(String programInfo) {

		this.programInfo = programInfo;
	}

	public String getTermsAndConditions() {

		return termsAndConditions;
	}

	public void setTermsAndConditions(String termsAndConditions) {

		this.termsAndConditions = termsAndConditions;
	}


    /**
     * The six strings are read in exactly the order writeToParcel writes them. Adding a field
     * means adding it at the same position in both methods, or later fields will be read into the
     * wrong places.
     */
    protected Contents(Parcel in) {
        contact = in.readString();
        endOfCampaign = in.readString();
        faq = in.readString();
        privacyPolicy = in.readString();
        programInfo = in.readString();
        termsAndConditions = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so any page missing from the JSON survives the round trip as
        // null.
        dest.writeString(contact);
        dest.writeString(endOfCampaign);
        dest.writeString(faq);
        dest.writeString(privacyPolicy);
        dest.writeString(programInfo);
        dest.writeString(termsAndConditions);
    }

    public static final Creator<Contents> CREATOR = new Creator<Contents>() {
        @Override
        public Contents createFromParcel(Parcel in) {
            return new Contents(in);
        }

        @Override
        public Contents[] newArray(int size) {
            return new Contents[size];
        }
    };
}
