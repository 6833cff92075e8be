package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Represents an action period with start and end date
 */
public class ActionPeriod implements Parcelable {

    /**
     * The type is derived from which of the two lists hold items; see getActionPeriodType.
     */
    public enum ActionPeriodType {

        PROMOTIONS,
        GROUPED_PROMOTIONS,
        UNKNOWN
    }

    private String title;

    private int id;

    private Date startDate;

    private Date endDate;

    private int order;

    private ArrayList<ActionGroup> groups;

    private ArrayList<Promotion> promotions;

    public ActionPeriod() {
    }

    /**
     * The lists are stored as passed, so later changes the caller makes to them show through here.
     */
    public ActionPeriod(String title, int id, Date startDate, Date endDate, int order, ArrayList<ActionGroup> groups, ArrayList<Promotion> promotions) {
        this.title = title;
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.order = order;
        this.groups = groups;
        this.promotions = promotions;
    }

    // Getters

    /**
     * Gets the title
     *
     * @return The title
     */
    public String getTitle() {

        return title;
    }

    /**
     * Gets the id
     *
     * @return The id
     */
    public int getId() {

        return id;
    }

    /**
     * Gets the start date
     *
     * @return The start date
     */
    public Date getStartDate() {

        return startDate;
    }

    /**
     * Gets the end date
     *
     * @return The end date
     */
    public Date getEndDate() {

        return endDate;
    }

    /**
     * Gets the order
     *
     * @return The order
     */
    public int getOrder() {

        return order;
    }

    // Setters

    /**
     * Sets the title
     *
     * @param title The title
     */
    public void setTitle(String title) {

        this.title = title;
    }

    /**
     * Sets the id
     *
     * @param id The id
     */
    public void setId(int id) {

        this.id = id;
    }

    /**
     * Sets the start date
     *
     * @param startDate The start date
     */
    public void setStartDate(Date startDate) {

        this.startDate = startDate;
    }

    /**
     * Sets the end date
     *
     * @param endDate The end date
     */
    public void setEndDate(Date endDate) {

        this.endDate = endDate;
    }

    /**
     * Sets the order
     *
     * @param order The order
     */
    public void setOrder(int order) {

        this.order = order;
    }

    /**
     * Sets the action groups
     *
     * @param groups The action groups
     */
    public void setGroups(ArrayList<ActionGroup> groups) {

        this.groups = groups;
    }

    /**
     * Sets the promotions
     *
     * @param promotions The promotions
     */
    public void setPromotions(ArrayList<Promotion> promotions) {

        this.promotions = promotions;
    }

    //region Parcelable

    protected ActionPeriod(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Reordering either side
        // shifts every later value.
        title = in.readString();
        id = in.readInt();

        // -1 stands for a null date, so a real timestamp of -1 (one millisecond before the epoch)
        // comes back as null.
        long startDateTimestamp = in.readLong();
        startDate = startDateTimestamp != -1 ? new Date(startDateTimestamp) : null;

        long endDateTimestamp = in.readLong();
        endDate = endDateTimestamp != -1 ? new Date(endDateTimestamp) : null;

        order = in.readInt();

        // A marker byte of 0x01 comes before a list that was present. Any other byte means the
        // list was null, which keeps null distinct from empty.
        if (in.readByte() == 0x01) {
            groups = new ArrayList<>();
            in.readList(groups, ActionGroup.class.getClassLoader());
        } else {
            groups = null;
        }

        if (in.readByte() == 0x01) {
            promotions = new ArrayList<>();
            in.readList(promotions, Promotion.class.getClassLoader());
        } else {
            promotions = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(id);
        // Null dates are written as -1 to match the check in the Parcel constructor.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeInt(order);
        // The marker byte written here is what lets the reader tell a null list from an empty one.
        if (groups == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(groups);
        }
        if (promotions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(promotions);
        }
    }

    public static final Creator<ActionPeriod> CREATOR = new Creator<ActionPeriod>() {
        @Override
        public ActionPeriod createFromParcel(Parcel in) {
            return new ActionPeriod(in);
        }

        @Override
        public ActionPeriod[] newArray(int size) {
            return new ActionPeriod[size];
        }
    };

    //endregion

    /**
     * Gets the action groups
     *
     * @return The action groups
     */
    public ArrayList<ActionGroup> getActionGroups() {

        return groups;
    }

    /**
     * Gets the promotions
     *
     * @return The promotions
     */
    public ArrayList<Promotion> getPromotions() {

        return promotions;
    }

    /**
     * Gets the action period type
     *
     * @return The {@link ActionPeriodType}
     */
    public ActionPeriodType getActionPeriodType() {

        // Null and empty count the same. If both lists hold items, promotions win and the type is
        // PROMOTIONS. With both empty, the type is UNKNOWN.
        if ((promotions == null || promotions.size() == 0) && (groups == null || groups.size() == 0)) {
            return ActionPeriodType.UNKNOWN;
        } else if (promotions != null && promotions.size() != 0) {
            return ActionPeriodType.PROMOTIONS;
        } else {
            return ActionPeriodType.GROUPED_PROMOTIONS;
        }
    }
}
