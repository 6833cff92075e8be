/*
 * Serializes one fixed value into a request body stream through a ClassJsonAdapter, encoding the
 * characters as UTF-8.
 */
package com.eldevex.framework.http.serialization.adapter;

import com.eldevex.framework.network.RequestBodyWriter;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes the value as UTF-8 JSON with the adapter. The stream is flushed, not closed.
 */
public class AdapterRequestBodyWriter<T> implements RequestBodyWriter<T> {

    private final ClassJsonAdapter<T> adapter;
    private final T value;

    public AdapterRequestBodyWriter(ClassJsonAdapter<T> adapter, T value) {
        this.adapter = adapter;
        this.value = value;
    }

    @Override
    public void write(OutputStream outputStream) throws IOException {
        // The writer is never closed, because closing an OutputStreamWriter also closes the
        // caller's stream.
        Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
        adapter.write(value, writer);
        // Flushing pushes the writer's buffered characters into the stream; without it, the end of
        // the JSON could stay in the writer unwritten.
        writer.flush();
    }

    @Override
    public void write(OutputStream outputStream, String url) throws IOException {
        // The url is ignored, so the body is the same for any destination.
        write(outputStream);
    }
}
