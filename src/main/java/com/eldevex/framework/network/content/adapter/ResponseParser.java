/*
 * Passes the adapter straight up; the body is read as UTF-8 JSON and the stream is left open.
 */
package com.eldevex.framework.network.content.adapter;

import com.eldevex.framework.http.serialization.adapter.AdapterResponseParser;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

/**
 * Same as AdapterResponseParser.
 */
public class ResponseParser<T> extends AdapterResponseParser<T> {

    public ResponseParser(ClassJsonAdapter<T> adapter) {
        super(adapter);
    }
}
