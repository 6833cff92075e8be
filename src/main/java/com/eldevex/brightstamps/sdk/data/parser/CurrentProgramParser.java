/*
 * Passes "currentProgram" to GenericParser, so this parser and ContentsParser can each read their
 * own member of the same response.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.CurrentProgram;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * Current program as the "currentProgram" member of my/stamps.
 */
public class CurrentProgramParser extends GenericParser<CurrentProgram> {

    public CurrentProgramParser(Class<CurrentProgram> type) {
        super(type, "currentProgram");
    }
}
