/*
 * Turns a response body into a value of T by decoding it as UTF-8 and handing it to a
 * ClassJsonAdapter. A gson parse failure reaches the caller as an IOException, the same as a read
 * error.
 */
package com.eldevex.framework.http.serialization.adapter;

import com.eldevex.framework.network.ResponseParser;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads UTF-8 JSON with the adapter. The stream is not closed; the caller closes it.
 */
public class AdapterResponseParser<T> implements ResponseParser<T> {

    private final ClassJsonAdapter<T> adapter;

    public AdapterResponseParser(ClassJsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T parse(InputStream inputStream) throws IOException {
        try {
            return adapter.read(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        } catch (JsonParseException e) {
            // A body that is not the expected JSON fails like an unreadable one.
            throw new IOException(e);
        }
    }

    @Override
    public T parse(InputStream inputStream, String sourceUrl) throws IOException {
        // The source url plays no part in parsing, so both overloads give the same result.
        return parse(inputStream);
    }
}
