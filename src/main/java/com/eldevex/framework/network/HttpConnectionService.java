/*
 * Creates requests bound to one scheme and authority and executes them over HttpURLConnection.
 * execute opens the URL, applies the timeouts, method and headers, writes any body, asks the
 * request's validator whether the response succeeded, then parses the body when a parser is set,
 * unzipping it if gzip. A MalformedURLException, an IOException or a failed validation becomes the
 * request mapper's exception and is rethrown unchecked through sneakyThrow. The connection is
 * disconnected in finally.
 */
package com.eldevex.framework.network;

import android.os.Build;

import com.eldevex.framework.logging.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Executes the given HttpRequest.
 */
public class HttpConnectionService<E extends Exception> implements RequestExecutor<E> {

	private final Scheme scheme;
	private String authority;

	public HttpConnectionService(Scheme scheme, String authority) {
		this.scheme = scheme;
		this.authority = authority;
	}

	/**
	 * The request needs an error mapper before execute, since each mapped failure path calls
	 * getErrorMapper().
	 */
	public <T> HttpRequest<T, E> createRequest() {
		return new HttpRequest<T, E>(scheme, authority);
	}

	@Override
	public <T> T execute(HttpRequest<T, E> request) {
		HttpURLConnection connection = null;
		T responseObject = null;
		try {
			final URL url;
			try {
				url = new URL(request.toString());
				Logger.debug("HttpConnectionService", "Opening URL " + request.toString());
			} catch (MalformedURLException e) {
				// The RuntimeException type argument lets the compiler treat the mapped exception
				// as unchecked; the leading throw only satisfies flow analysis.
				throw HttpConnectionService.<RuntimeException>sneakyThrow(
						request.getErrorMapper().mapClientError(e));
			}

			try {
				connection = (HttpURLConnection) url.openConnection();
				connection.setReadTimeout(request.getReadTimeout());
				connection.setConnectTimeout(request.getConnectTimeout());

				if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					connection.setRequestProperty("Connection", "close");
				}
				connection.setRequestMethod(request.getMethod().toString());
				for(HttpRequest<T, E>.Header header : request.getHeaders()){
					connection.setRequestProperty(header.name, header.value);
				}

				// write the body, if there is one
				if (request.getRequestBody() != null) {
					// The body is buffered, not streamed: in streaming mode the JVM's HttpURLConnection
					// (Robolectric) cannot read the error body of a 401 answer such as invalid_pin.
					connection.setDoOutput(true);
					// The body must be written before the validator reads the response code.
					request.getRequestBody().write(connection.getOutputStream(),
                                                                     connection.getURL().toString());
				}

				// check our success
				if (!request.getValidator().isSuccessful(connection)) {
					// An IOException thrown by mapServerError lands in the catch below and is
					// mapped again as a client error.
					throw HttpConnectionService.<RuntimeException>sneakyThrow(
							request.getErrorMapper().mapServerError(connection));
				}

				// get our response object, if we have a parser
				if (request.getResponseParser() != null) {
					final String gzipEncoding = connection.getHeaderField("Content-Encoding");
					// The match is a case-insensitive substring test, so GZIP and x-gzip both
					// count.
					final boolean usingGzip = gzipEncoding != null && gzipEncoding.toLowerCase().contains("gzip");
					if (usingGzip) {
						responseObject = request.getResponseParser().parse(
								new GZIPInputStream(connection.getInputStream()),
                                                                                   connection.getURL().toString());
					} else {
						responseObject = request.getResponseParser().parse(connection.getInputStream(),
                                                                                 connection.getURL().toString());
					}

				}
			} catch (IOException e) {
				throw HttpConnectionService.<RuntimeException>sneakyThrow(
						request.getErrorMapper().mapClientError(e));
			}

			// This stays null when no parser is set.
			return responseObject;

		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	// Throws the mapped exception without it being declared by execute()
	@SuppressWarnings("unchecked")
	private static <X extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws X {
		// The cast is erased, so nothing is checked and the checked exception escapes undeclared.
		throw (X) thrown;
	}

}
