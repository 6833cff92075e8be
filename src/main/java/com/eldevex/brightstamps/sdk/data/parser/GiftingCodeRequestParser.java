/*
 * Binds GenericParser to GiftingCodeRequest, the type written as the request body, using the
 * caller's class and no member name.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCodeRequest;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * Writes the gifting code request.
 */
public class GiftingCodeRequestParser extends GenericParser<GiftingCodeRequest> {

    public GiftingCodeRequestParser(Class<GiftingCodeRequest> type) {
        super(type);
    }
}
