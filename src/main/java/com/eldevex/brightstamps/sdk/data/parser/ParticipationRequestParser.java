/*
 * Binds GenericParser to ParticipationRequest, the type written as the request body, using the
 * caller's class and no member name.
 */
package com.eldevex.brightstamps.sdk.data.parser;

import com.eldevex.brightstamps.sdk.data.model.domain.ParticipationRequest;
import com.eldevex.framework.parsing.generic.GenericParser;

/**
 * Writes the participation request.
 */
public class ParticipationRequestParser extends GenericParser<ParticipationRequest> {

    public ParticipationRequestParser(Class<ParticipationRequest> type) {
        super(type);
    }
}
