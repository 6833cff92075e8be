/*
 * Converts between JSON and one Java type with a single shared Gson instance. It can optionally
 * unwrap the value from, or wrap it into, an object under one key.
 */
package com.eldevex.framework.serialization.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * Reads and writes one type as JSON with gson. Dates use DATE_FORMAT.
 */
public class ClassJsonAdapter<T> {

    /**
     * The one date format of the JSON the SDK reads and writes, e.g. 2026-12-01T00:00:00+0000.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Shared by all adapters; a Gson instance can be used from several threads at once.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    /**
     * A Type rather than a Class, so a parameterized type such as a typed list keeps its element
     * type.
     */
    private final Type type;
    private final String envelopeKey;

    /**
     * @param type the type to read and write; a Class fits
     */
    public ClassJsonAdapter(Type type) {
        this(type, null);
    }

    /**
     * @param envelopeKey when not null, the value is the member of that key of a JSON object,
     *                    and is written wrapped as {"key": value}
     */
    protected ClassJsonAdapter(Type type, String envelopeKey) {
        this.type = type;
        this.envelopeKey = envelopeKey;
    }

    /**
     * Reads the value; the reader is not closed.
     */
    public T read(Reader reader) {
        if (envelopeKey == null) {
            // With no envelope, the whole document is the value.
            return gson.fromJson(reader, type);
        }
        // getAsJsonObject throws if the top-level JSON is not an object. A missing key gives gson
        // a null element, so the result is null.
        JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
        return gson.fromJson(object.get(envelopeKey), type);
    }

    /**
     * Writes the value; the writer is not closed.
     */
    public void write(T value, Writer writer) {
        if (envelopeKey == null) {
            gson.toJson(value, type, writer);
            return;
        }
        JsonObject object = new JsonObject();
        // toJsonTree builds the value's element so it can sit under the key; for example, value 5
        // with key "data" is written as {"data":5}.
        object.add(envelopeKey, gson.toJsonTree(value, type));
        gson.toJson(object, writer);
    }
}
