package com.eldevex.framework.network;

/**
 * Http method to use
 */
public enum HttpMethod {
   /**
    * The constant name is sent verbatim as the request method.
    */
   GET, POST, DELETE, PUT
}
