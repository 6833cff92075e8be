/*
 * Passes "contents" as the member name to GenericParser, so only that part of the response becomes
 * Contents.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.Contents;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * Contents as the "contents" member of my/stamps.
 */
public class ContentsParser extends GenericParser<Contents> {

    public ContentsParser(Class<Contents> type) {
        super(type, "contents");
    }
}
