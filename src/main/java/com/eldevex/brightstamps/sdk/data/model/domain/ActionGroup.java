/*
 * Parcelable holder of an action group's id, title and description; only the parcel constructor
 * fills fields here, and the getters expose them.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A titled group of promotions within an action period.
 */
public class ActionGroup implements Parcelable {

    private int id;

    private String title;

    private String description;

    public int getId() {

        return id;
    }

    public String getTitle() {

        return title;
    }

    public String getDescription() {

        return description;
    }

    //region Parcelable

    protected ActionGroup(Parcel in) {
        // Reads the fields in the exact order writeToParcel writes them; reordering either side
        // alone would scramble id, title and description.
        id = in.readInt();
        title = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ActionGroup> CREATOR = new Creator<ActionGroup>() {
        @Override
        public ActionGroup createFromParcel(Parcel in) {
            return new ActionGroup(in);
        }

        @Override
        public ActionGroup[] newArray(int size) {
            return new ActionGroup[size];
        }
    };

    //endregion
}
