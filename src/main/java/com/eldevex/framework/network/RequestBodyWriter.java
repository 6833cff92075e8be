package com.eldevex.framework.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Write the request body data to the server.
 */
public interface RequestBodyWriter<T> {

   /**
    * Write the body of this request.
    * 
    * @param outputStream to write to
    * @throws IOException 
    */
   public void write(OutputStream outputStream) throws IOException;

   /**
    * See documentation for write() {@link RequestBodyWriter#write(java.io.OutputStream)}
    */
   public void write(OutputStream outputStream, String url) throws IOException;
}
