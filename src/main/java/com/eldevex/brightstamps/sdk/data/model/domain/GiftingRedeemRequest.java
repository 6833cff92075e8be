/*
 * Request body carrying the code to redeem, set once in the constructor.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

/**
 * Body of the request that redeems a gifting code.
 */
public class GiftingRedeemRequest {

    private String code;

    public GiftingRedeemRequest(String code) {
        this.code = code;
    }
}
