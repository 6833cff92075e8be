/*
 * Parses a whole JSON body into Content through GenericParser, using the caller's class and no
 * member name.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * Content page as {"content":"markdown"}.
 */
public class ContentParser extends GenericParser<Content> {

    public ContentParser(Class<Content> type) {
        super(type);
    }
}
