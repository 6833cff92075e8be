package com.eldevex.framework.threading.observer;

/**
 * Used by the {@link Observable} implementation to notify the registered
 * instances.
 */
public interface ObserverNotifier<TObserver> {
   /**
    * Called once per registered observer, while the observer list's lock is held.
    */
   void notifyObserver(TObserver observer);
}
