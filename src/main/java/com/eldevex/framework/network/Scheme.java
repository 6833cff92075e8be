package com.eldevex.framework.network;

/**
 * Scheme to use for this request. 
 */
public enum Scheme {
   HTTP_PUBLIC, HTTPS_PRIVATE;

   @Override
   public String toString() {
      // Feeds Uri.Builder.scheme, so it must be a lowercase URI scheme name.
      return this == HTTP_PUBLIC ? "http" : this == HTTPS_PRIVATE ? "https" : "";
   }
}
