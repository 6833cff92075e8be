/*
 * Maps JSON to a GiftingCode through GenericParser, with the class supplied by the caller and no
 * member name.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCode;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * A gifting code.
 */
public class GiftingCodeParser extends GenericParser<GiftingCode> {

    public GiftingCodeParser(Class<GiftingCode> type) {
        super(type);
    }
}
