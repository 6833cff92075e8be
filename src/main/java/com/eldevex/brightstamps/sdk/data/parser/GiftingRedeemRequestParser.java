/*
 * Binds GenericParser to GiftingRedeemRequest, the type written as the redeem request body, using
 * the caller's class and no member name.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.GiftingRedeemRequest;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * Writes the gifting redeem request.
 */
public class GiftingRedeemRequestParser extends GenericParser<GiftingRedeemRequest> {

    public GiftingRedeemRequestParser(Class<GiftingRedeemRequest> type) {
        super(type);
    }
}
