/*
 * Turns failed HTTP requests into StampsNetworkException for the framework's ErrorMapper.
 * mapServerError reads the server's JSON error body when the server answered, and mapClientError
 * handles I/O failures when no answer arrived. Fallback messages come from the app's string
 * resources through the stored Context, and each path sets its own ErrorType.
 */
package com.eldevex.brightstamps.sdk.network.error;

import android.content.Context;

import com.eldevex.brightstamps.sdk.ResourceIds;
import com.eldevex.framework.network.ErrorMapper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Maps failed requests to {@link StampsNetworkException}s. A server error body is
 * {"code":"...","message":"..."}; its code and message become those of the exception.
 */
public class StampsErrorAdapter implements ErrorMapper<StampsNetworkException> {

    /**
     * SDK codes used when the server gives no usable code and when the connection fails.
     */
    private static final String CODE_SERVER_ERROR_OTHER = "error_network_server_error_other";
    private static final String CODE_CONNECTION = "error_network_connection";

    private final Context context;

    public StampsErrorAdapter(final Context context) {
        this.context = context;
    }

    /**
     * A missing or unreadable body, or one without a code, gives the generic server error.
     */
    @Override
    public StampsNetworkException mapServerError(final HttpURLConnection connection) throws IOException {
        // getErrorStream returns null when the server sent no body, so that case skips parsing and
        // falls to the generic error.
        final InputStream errorStream = connection.getErrorStream();
        if (errorStream != null) {
            // try-with-resources closes the reader, and with it the error stream, even when
            // parsing throws.
            try (Reader reader = new InputStreamReader(errorStream, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty body; a body such as {"message":"x"} parses but
                // has no code, so both fall through to the generic error.
                final ErrorBody body = new Gson().fromJson(reader, ErrorBody.class);
                if (body != null && body.code != null) {
                    return new StampsNetworkException(
                            new StampsErrorMessage(body.code, body.message, ErrorType.SERVER));
                }
            } catch (JsonParseException e) {
                // not the JSON error body: reported as the generic server error below
            }
        }
        // Reached for a missing, empty, non-JSON or codeless body; the server's own message, if
        // any, is discarded here.
        return new StampsNetworkException(new StampsErrorMessage(CODE_SERVER_ERROR_OTHER,
                context.getString(ResourceIds.StringIds.core_label_error_serverError),
                ErrorType.SERVER));
    }

    @Override
    public StampsNetworkException mapClientError(final IOException e) {
        final StampsNetworkException exception = new StampsNetworkException(
                new StampsErrorMessage(CODE_CONNECTION,
                        context.getString(ResourceIds.StringIds.core_label_error_connectionError),
                        ErrorType.CONNECTION));
        // A StampsErrorMessage-built exception has no cause yet, so this single initCause call is
        // allowed and keeps the IOException for logs.
        exception.initCause(e);
        return exception;
    }

    /**
     * JSON error body sent by the server.
     */
    private static class ErrorBody {
        /**
         * Gson matches these field names to the JSON keys "code" and "message" by name.
         */
        String code;
        String message;
    }
}
