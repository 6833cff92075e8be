/*
 * Read-only holder of one count: the most stamps that may be given.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

/**
 * The gifting home: how many stamps the user may give at most.
 */
public class GiftingData {

    private int maxGiftable;

    public int getMaxGiftable() {

        return maxGiftable;
    }
}
