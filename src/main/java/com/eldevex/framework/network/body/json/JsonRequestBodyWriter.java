/*
 * Subclass that only forwards the adapter and value to AdapterRequestBodyWriter, so callers in
 * this package get its UTF-8 JSON writing unchanged.
 */
package com.eldevex.framework.network.body.json;

import com.eldevex.framework.http.serialization.adapter.AdapterRequestBodyWriter;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

/**
 * Same as AdapterRequestBodyWriter.
 */
public class JsonRequestBodyWriter<T> extends AdapterRequestBodyWriter<T> {

    public JsonRequestBodyWriter(ClassJsonAdapter<T> adapter, T value) {
        super(adapter, value);
    }
}
