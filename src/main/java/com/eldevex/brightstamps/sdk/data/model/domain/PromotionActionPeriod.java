/*
 * Wraps the list of ActionPeriod objects that StampsData reads from the JSON key promotions, and
 * carries that list through a Parcel as a typed list.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevex.framework.data.annotation.Required;

import java.util.ArrayList;

public class PromotionActionPeriod implements Parcelable {

    @Required
    private ArrayList<ActionPeriod> actionPeriods = new ArrayList<>();

    protected PromotionActionPeriod(Parcel in) {
        // createTypedArrayList rebuilds each element with ActionPeriod.CREATOR, matching
        // writeTypedList below. If a null list was written, actionPeriods comes back null rather
        // than empty.
        actionPeriods = in.createTypedArrayList(ActionPeriod.CREATOR);
    }

    public PromotionActionPeriod(ArrayList<ActionPeriod> actionPeriods) {
        this.actionPeriods = actionPeriods;
    }

    /**
     * The list is returned as stored, so callers that change it also change this object's state.
     */
    public ArrayList<ActionPeriod> getActionPeriods() {
        return actionPeriods;
    }

    public void setActionPeriods(ArrayList<ActionPeriod> actionPeriods) {
        this.actionPeriods = actionPeriods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(actionPeriods);
    }

    public static final Creator<PromotionActionPeriod> CREATOR = new Creator<PromotionActionPeriod>() {
        @Override
        public PromotionActionPeriod createFromParcel(Parcel in) {
            return new PromotionActionPeriod(in);
        }

        @Override
        public PromotionActionPeriod[] newArray(int size) {
            return new PromotionActionPeriod[size];
        }
    };
}
