package com.eldevex.brightstamps.sdk.data.model.domain;

import android.os.Parcelable;

import java.math.BigInteger;
import java.util.Date;

/**
 * Common interface for product implementations
 */
public interface Product extends Parcelable {

    /**
     * Gets the title
     *
     * @return The title
     */
    String getTitle();

    /**
     * Gets the quantity
     *
     * @return The quantity
     */
    String getQuantity();

    /**
     * Gets the description
     *
     * @return The description
     */
    String getDescription();

    /**
     * Gets the price
     *
     * @return The price
     */
    BigInteger getPrice();

    /**
     * Gets the points
     *
     * @return The points
     */
    BigInteger getPoints();

    /**
     * Gets the start date
     *
     * @return The start date
     */
    Date getStartDate();

    /**
     * Gets the end date
     *
     * @return The end date
     */
    Date getEndDate();

    /**
     * Both implementations take the image from the wrapped object. PromotionProductImpl keeps its
     * own start and end dates instead.
     */
    String getImage();

}
