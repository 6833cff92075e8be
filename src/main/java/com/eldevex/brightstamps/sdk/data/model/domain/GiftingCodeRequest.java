/*
 * Request body holding only the stamp amount, fixed at construction, with no getter or setter.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

/**
 * Body of the request that creates a gifting code for a number of stamps.
 */
public class GiftingCodeRequest {

    private int amount;

    public GiftingCodeRequest(int amount) {
        this.amount = amount;
    }
}
