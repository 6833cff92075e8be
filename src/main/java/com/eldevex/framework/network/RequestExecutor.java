package com.eldevex.framework.network;

/**
 * Execute our request.
 */
public interface RequestExecutor<E extends Exception> {
   <T> T execute(HttpRequest<T, E> request);
}
