package com.eldevex.framework.network;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parse the response body data from the server response.
 */
public interface ResponseParser<T> {

   /**
    * Parse the incoming response.
    * WARNING: DO NOT CLOSE THIS STREAM, THE CALLER WILL HANDLE THIS.
    * @param inputStream to parse
    * @return object of the response
    * @throws IOException 
    */
   public T parse(InputStream inputStream) throws IOException;

   /**
    * See documentation for parse() {@link ResponseParser#parse(java.io.InputStream)}
    */
   public T parse(InputStream inputStream, String sourceUrl) throws IOException;
}
