/*
 * Binds GenericParser to GiftingHistory with the caller's class; the whole JSON body maps onto
 * that type, with no member name.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.GiftingHistory;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * Gifting history.
 */
public class GiftingHistoryParser extends GenericParser<GiftingHistory> {

    public GiftingHistoryParser(Class<GiftingHistory> type) {
        super(type);
    }
}
