/*
 * Parcelable question-and-answer pair with read-only getters; FaqTopic writes a list of these into
 * its own parcel.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A FAQ question and its answer.
 */
public class FaqQuestion implements Parcelable {

    private String question;

    private String answer;

    public String getQuestion() {

        return question;
    }

    public String getAnswer() {

        return answer;
    }

    //region Parcelable

    protected FaqQuestion(Parcel in) {
        // Question comes before answer, matching writeToParcel; both are plain strings, so nulls
        // survive the round trip.
        question = in.readString();
        answer = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(answer);
    }

    /**
     * FaqTopic passes this CREATOR to createTypedArrayList to rebuild its question list.
     */
    public static final Creator<FaqQuestion> CREATOR = new Creator<FaqQuestion>() {
        @Override
        public FaqQuestion createFromParcel(Parcel in) {
            return new FaqQuestion(in);
        }

        @Override
        public FaqQuestion[] newArray(int size) {
            return new FaqQuestion[size];
        }
    };

    //endregion
}
