package com.eldevex.framework.network;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A response validator can be used to determine if the server response is considered a 'success.'
 */
public interface ResponseValidator {

   /**
    * We use {@link HttpURLConnection} to check header values and determine if this server response
    * is a success or not.
    * 
    * @param connection
    * @return True if the request is considered a success, false otherwise
    */
   boolean isSuccessful(HttpURLConnection connection) throws IOException;

}
