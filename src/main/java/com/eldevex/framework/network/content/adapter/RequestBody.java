/*
 * Forwards the adapter and value unchanged; writing flushes the caller's stream but leaves it open
 * for the caller.
 */
package com.eldevex.framework.network.content.adapter;

import com.eldevex.framework.http.serialization.adapter.AdapterRequestBodyWriter;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

/**
 * Same as AdapterRequestBodyWriter.
 */
public class RequestBody<T> extends AdapterRequestBodyWriter<T> {

    public RequestBody(ClassJsonAdapter<T> adapter, T value) {
        super(adapter, value);
    }
}
