/*
 * Names ClassJsonAdapter for the SDK parsers and exposes both of its constructors; the envelope
 * form stays protected, for subclasses only.
 */
package com.eldevex.framework.parsing.generic;

import com.eldevex.framework.serialization.json.ClassJsonAdapter;

import java.lang.reflect.Type;

/**
 * JSON adapter of one type, base of the SDK parsers.
 */
public class GenericParser<T> extends ClassJsonAdapter<T> {

    public GenericParser(Type type) {
        super(type);
    }

    protected GenericParser(Type type, String envelopeKey) {
        super(type, envelopeKey);
    }
}
