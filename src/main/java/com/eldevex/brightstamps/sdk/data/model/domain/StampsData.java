/*
 * Aggregates the program data: current program, balance, rewards, BSO list, content texts and
 * promotion action periods. Gson fills it and maps the JSON key promotions onto a
 * PromotionActionPeriod wrapper. It can be cached as CacheableData and passed through a Parcel.
 * Callers reach the action periods through getActionPeriods and setActionPeriods, which hide the
 * wrapper and the case where it is absent.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.eldevex.brightstamps.sdk.data.cache.CacheableData;
import com.eldevex.framework.data.annotation.Required;

import java.util.ArrayList;

/**
 * Represents the full set of stamps data.
 */
public class StampsData implements Parcelable, CacheableData {

    @Required
    private CurrentProgram currentProgram;
    private Balance balance;
    /**
     * Because Gson calls the no-argument constructor, rewards and bsos start as empty lists and
     * stay non-null when the JSON lacks those keys. A null value in the JSON or the Parcel can
     * still replace them.
     */
    @Required
    private ArrayList<Reward> rewards = new ArrayList<>();
    @Required
    private ArrayList<Bso> bsos = new ArrayList<>();
    private Contents contents;

    @Required
    @SerializedName("promotions")
    private PromotionActionPeriod promotionActionPeriod;

    public StampsData() {}

    public CurrentProgram getCurrentProgram() {
        return currentProgram;
    }

    public void setCurrentProgram(CurrentProgram currentProgram) {
        this.currentProgram = currentProgram;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public ArrayList<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(ArrayList<Reward> rewards) {
        this.rewards = rewards;
    }

    public ArrayList<Bso> getBsos() {
        return bsos;
    }

    public void setBsos(ArrayList<Bso> bsos) {
        this.bsos = bsos;
    }

    public Contents getContents() {
        return contents;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    public ArrayList<ActionPeriod> getActionPeriods() {
        // When the wrapper or its list is missing, a new empty list is returned. Items added to
        // that list are not stored, so use setActionPeriods to keep changes.
        if (promotionActionPeriod != null && promotionActionPeriod.getActionPeriods() != null) {
            return promotionActionPeriod.getActionPeriods();
        } else {
            return new ArrayList<>();
        }
    }

    public void setActionPeriods(ArrayList<ActionPeriod> actionPeriods) {
        if (promotionActionPeriod != null) {
            promotionActionPeriod.setActionPeriods(actionPeriods);
        } else {
            // Creates the wrapper on first use, so a StampsData built by hand with no promotions
            // from JSON can still hold action periods.
            promotionActionPeriod = new PromotionActionPeriod(actionPeriods);
        }
    }

    //region Parcelable

    protected StampsData(Parcel in) {
        // Fields are read in the same order writeToParcel writes them. readParcelable and
        // createTypedArrayList give back null for any field that was null when written.
        currentProgram = in.readParcelable(CurrentProgram.class.getClassLoader());
        balance = in.readParcelable(Balance.class.getClassLoader());
        rewards = in.createTypedArrayList(Reward.CREATOR);
        bsos = in.createTypedArrayList(Bso.CREATOR);
        contents = in.readParcelable(Contents.class.getClassLoader());
        promotionActionPeriod = in.readParcelable(PromotionActionPeriod.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(currentProgram, flags);
        dest.writeParcelable(balance, flags);
        dest.writeTypedList(rewards);
        dest.writeTypedList(bsos);
        dest.writeParcelable(contents, flags);
        dest.writeParcelable(promotionActionPeriod, flags);
    }

    public static final Parcelable.Creator<StampsData> CREATOR = new Parcelable.Creator<StampsData>() {
        @Override
        public StampsData createFromParcel(Parcel in) {
            return new StampsData(in);
        }

        @Override
        public StampsData[] newArray(int size) {
            return new StampsData[size];
        }
    };

    //endregion
}
