/*
 * Binds GenericParser to GiftingData with the caller's class, mapping the whole body rather than a
 * named member.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.GiftingData;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * Gifting home data.
 */
public class GiftingDataParser extends GenericParser<GiftingData> {

    public GiftingDataParser(Class<GiftingData> type) {
        super(type);
    }
}
