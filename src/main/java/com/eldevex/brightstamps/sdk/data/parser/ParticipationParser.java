/*
 * Binds GenericParser to Participation with the caller's class, mapping the whole JSON body with
 * no member name.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * A participation.
 */
public class ParticipationParser extends GenericParser<Participation> {

    public ParticipationParser(Class<Participation> type) {
        super(type);
    }
}
