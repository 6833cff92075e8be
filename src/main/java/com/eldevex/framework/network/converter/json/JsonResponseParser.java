/*
 * Hands the adapter to AdapterResponseParser untouched, so reading, error mapping and stream
 * handling all stay the same.
 */
package com.eldevex.framework.network.converter.json;

import com.eldevex.framework.http.serialization.adapter.AdapterResponseParser;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

/**
 * Same as AdapterResponseParser.
 */
public class JsonResponseParser<T> extends AdapterResponseParser<T> {

    public JsonResponseParser(ClassJsonAdapter<T> adapter) {
        super(adapter);
    }
}
