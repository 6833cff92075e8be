package com.eldevex.framework.network;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Will determine if the server response was successful, using the http response code.
 */
public class SuccessResponseValidator implements ResponseValidator {

   @Override
   public boolean isSuccessful(HttpURLConnection connection) throws IOException {
      // Only 200–299 count as success, including bodiless codes such as 204.
      return connection.getResponseCode() >= 200 && connection.getResponseCode() < 300;
   }

}
