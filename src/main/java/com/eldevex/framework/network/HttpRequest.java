package com.eldevex.framework.network;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the parsed response type; E is what the error mapper produces and execute throws.
 */
public class HttpRequest<T, E extends Throwable> {
   private Uri.Builder uriBuilder;
   private ResponseParser<T> responseParser;
   private RequestBodyWriter requestBodyWriter;
   private ErrorMapper<E> errorMapper;
   private List<Header> headers = new ArrayList<Header>();
   /**
    * Both timeouts default to 10 seconds.
    */
   private int readTimeout = 10000;
   private int connectTimeout = 10000;
   private HttpMethod method = HttpMethod.GET;
   /**
    * There is no setter, so every request is validated as 2xx-only.
    */
   private ResponseValidator validator = new SuccessResponseValidator();

   public class Header{
      public String name;
      public String value;

      private Header(String name, String value){
         this.name = name;
         this.value = value;
      }
   }

   public HttpRequest(Scheme scheme, String authority) {
      // The authority is used as already encoded, as host or host:port.
      uriBuilder = new Uri.Builder().scheme(scheme.toString())
                                    .encodedAuthority(authority);
   }

    /**
     * Sets the URI path, replacing any existing path.
     *
     * @param path the path to set
     * @return this
     */
   public HttpRequest<T, E> appendPath(String path) {
      uriBuilder.path(path);
      return this;
   }

   public HttpRequest<T, E> addQueryParameter(String key, String value) {
      // Repeating a key adds a second parameter; Uri.Builder encodes key and value.
      uriBuilder.appendQueryParameter(key, value);
      return this;
   }

   @Override
   public String toString() {
      return uriBuilder.build().toString();
   }

   public HttpRequest<T, E> setResponseParser(ResponseParser<T> responseParser) {
      this.responseParser = responseParser;
      return this;
   }

    /**
     * Sets the writer for the request body. The body is written to the
     * connection's output stream before the server response code is read.
     */
   public HttpRequest<T, E> setRequestBody(RequestBodyWriter requestBodyWriter) {
      this.requestBodyWriter = requestBodyWriter;
      return this;
   }

   public <A extends ErrorMapper<E>> HttpRequest<T, E> setErrorMapper(A errorMapper) {
      this.errorMapper = errorMapper;
      return this;
   }

   public HttpRequest<T, E> setMethod(HttpMethod method) {
      this.method = method;
      return this;
   }

   /**
    * Add a custom header to the request
    * @param name the header name
    * @param value the header value
    * @return this
    */
   public HttpRequest<T, E> addHeader(String name, String value){
      // Duplicate names are kept, but the connection applies them in order, so the last value for
      // a name wins.
      headers.add(new Header(name, value));
      return this;
   }

    /**
     * sets how long to wait for the server to send data before issuing a timeout.
     *
     * @param readTimeout The timeout in milliseconds
     */
   public HttpRequest<T, E> setReadTimeout(int readTimeout) {
      this.readTimeout = readTimeout;
      return this;
   }

    /**
     * sets how long to wait for a connection to be established before issuing a timeout.
     *
     * @param connectTimeout The timeout in milliseconds
     */
   public HttpRequest<T, E> setConnectTimeout(int connectTimeout) {
      this.connectTimeout = connectTimeout;
      return this;
   }

   public ResponseParser<T> getResponseParser() {
      return responseParser;
   }

   public ErrorMapper<E> getErrorMapper() {
      return errorMapper;
   }

   public RequestBodyWriter getRequestBody() {
      return requestBodyWriter;
   }

   public int getReadTimeout() {
      return readTimeout;
   }

   public int getConnectTimeout() {
      return connectTimeout;
   }

   public HttpMethod getMethod() {
      return method;
   }

   public ResponseValidator getValidator() {
      return validator;
   }

   public List<Header> getHeaders() {
      // Returns the live list; changes by the caller alter this request's headers.
      return headers;
   }
}
