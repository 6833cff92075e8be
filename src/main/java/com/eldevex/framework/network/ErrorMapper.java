package com.eldevex.framework.network;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Handles error mapping for networking.
 */
public interface ErrorMapper<E extends Throwable> {

   /**
    * Map an error for a failed server call. This will be called if the response currently in
    * {@link HttpURLConnection} is not a success response.
    * 
    * @param connection with error data
    * @return exception to be thrown
    * @throws IOException
    * 
    * @see {@link ResponseValidator}
    */
   public E mapServerError(HttpURLConnection connection) throws IOException;

   /**
    * Map a client error. This will be called if the operation could not technically complete. For
    * example: device couldn't connect, couldn't write stream to file, could not parse a server
    * response correctly, etc.
    * 
    * @param e The exception encountered while connecting
    * 
    * @return exception to be thrown
    */
   public E mapClientError(IOException e);
}
