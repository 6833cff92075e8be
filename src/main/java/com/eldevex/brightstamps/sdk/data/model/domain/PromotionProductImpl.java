package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcel;

import java.math.BigInteger;
import java.util.Date;

/**
 * Promotion product implementation
 */
public class PromotionProductImpl implements Product {

    /**
     * Reference to the original promotion
     */

    private Promotion promotion;

    /**
     * Start date for the promotion product
     */
    private Date startDate;

    /**
     * End date for the promotion product
     */
    private Date endDate;

    /**
     * Creates a new promotion product
     *
     * @param promotion The promotion to create the product from
     * @param startDate The start date of the product
     * @param endDate   The end date of the product
     */
    public PromotionProductImpl(Promotion promotion, Date startDate, Date endDate) {
        // The dates belong to this product, not to the promotion. Only getStartDate and getEndDate
        // use them; every other getter delegates to the promotion.
        this.promotion = promotion;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public String getTitle() {
        return promotion.getTitle();
    }

    @Override
    public String getQuantity() {

        return promotion.getQuantity();
    }

    @Override
    public String getDescription() {

        return promotion.getDescription();
    }

    @Override
    public BigInteger getPrice() {

        return promotion.getPrice();
    }

    @Override
    public BigInteger getPoints() {

        return promotion.getPoints();
    }

    @Override
    public Date getStartDate() {

        return startDate;
    }

    @Override
    public Date getEndDate() {

        return endDate;
    }

    @Override
    public String getImage() {

        return promotion.getImage();
    }

    //region Parcelable

    protected PromotionProductImpl(Parcel in) {
        // Read order must match writeToParcel: the promotion first, then the start and end
        // timestamps.
        promotion = (Promotion) in.readValue(Promotion.class.getClassLoader());

        // -1 marks a null date, so a date exactly one millisecond before the epoch is read back as
        // null.
        long readStartDateTimestamp = in.readLong();
        startDate = readStartDateTimestamp != -1 ? new Date(readStartDateTimestamp) : null;

        long readEndDateTimestamp = in.readLong();
        endDate = readEndDateTimestamp != -1 ? new Date(readEndDateTimestamp) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts a null promotion, but the delegating getters would then throw
        // NullPointerException.
        dest.writeValue(promotion);
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
    }

    public static final Creator<PromotionProductImpl> CREATOR = new Creator<PromotionProductImpl>() {
        @Override
        public PromotionProductImpl createFromParcel(Parcel in) {
            return new PromotionProductImpl(in);
        }

        @Override
        public PromotionProductImpl[] newArray(int size) {
            return new PromotionProductImpl[size];
        }
    };

    //endregion
}
