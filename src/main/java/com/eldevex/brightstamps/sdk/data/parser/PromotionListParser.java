/*
 * Takes no argument and always binds GenericParser to PromotionList.class, unlike the parsers that
 * get their class from the caller.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.PromotionList;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * Promotion list.
 */
public class PromotionListParser extends GenericParser<PromotionList> {

    public PromotionListParser() {
        super(PromotionList.class);
    }
}
