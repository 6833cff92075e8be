/*
 * Parcelable titled list of FaqQuestion items; the list is written and read as a typed list, with
 * each item going through its own parcel methods.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A titled group of FAQ questions.
 */
public class FaqTopic implements Parcelable {

    private String title;

    private List<FaqQuestion> questions;

    public String getTitle() {

        return title;
    }

    public List<FaqQuestion> getQuestions() {

        return questions;
    }

    //region Parcelable

    protected FaqTopic(Parcel in) {
        // The title is read first, matching writeToParcel.
        title = in.readString();
        // A null list written by writeTypedList comes back as null.
        questions = in.createTypedArrayList(FaqQuestion.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeTypedList calls each question's writeToParcel, so any change to FaqQuestion's
        // layout changes this parcel too.
        dest.writeTypedList(questions);
    }

    /**
     * Used by Parcel to rebuild topics and topic arrays.
     */
    public static final Creator<FaqTopic> CREATOR = new Creator<FaqTopic>() {
        @Override
        public FaqTopic createFromParcel(Parcel in) {
            return new FaqTopic(in);
        }

        @Override
        public FaqTopic[] newArray(int size) {
            return new FaqTopic[size];
        }
    };

    //endregion
}
