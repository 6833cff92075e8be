/*
 * Always binds to FaqData.class, whatever Type is passed, so callers passing any Type still get
 * FaqData.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.FaqData;
import com.eldevex.framework.parsing.generic.GenericParser;

import java.lang.reflect.Type;

/**
 * FAQ as {"sections":[...]}; the given type is ignored.
 */
public class FaqParser extends GenericParser<FaqData> {

    public FaqParser(Type type) {
        super(FaqData.class);
    }
}
