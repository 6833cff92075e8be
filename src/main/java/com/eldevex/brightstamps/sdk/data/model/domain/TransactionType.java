/*
 * Transaction kinds; the Transaction parcel stores their ordinals, so the order of these constants
 * matters.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

/**
 * The kinds of stamps transaction. The JSON holds the constant's name.
 */
public enum TransactionType {

    COLLECT,
    REDEEM,
    ADD,
    DEDUCT,
    CONVERT,
    TRANSFER,
    PARTICIPATION_BONUS,
    CANCEL_REDEEM,
    GIFT_CREATED,
    GIFT_REDEEMED,
    GIFT_CANCELLED,
    GIFT_EXPIRED
}
