/*
 * Keeps observers in a synchronized list and notifies them one by one through an ObserverNotifier,
 * logging and skipping any observer whose notification throws.
 */
package com.eldevex.framework.threading.observer;

import com.eldevex.framework.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper implementation of the observable interface. 
 */
public class ObserverList<T> implements Observable<T> {

   private final List<T> observers = Collections.synchronizedList(new ArrayList<T>(10));

   @Override
   public void addObserver(T observer) {
      observers.add(observer);
   }

   @Override
   public void removeObserver(T observer) {
      observers.remove(observer);
   }

   public void notifyObservers(ObserverNotifier<T> notifier) {
      // Holding the lock blocks other threads from adding or removing during the pass. Walking
      // backward means an observer that removes itself here leaves the lower indices still to be
      // visited unchanged.
      synchronized (observers) {
         for (int i = observers.size() - 1; i >= 0; --i) {
            final T observer = observers.get(i);
            try {
               notifier.notifyObserver(observer);
            } catch (Exception e) {
               Logger.logException(e);
               Logger.error("AbstractObservable",
                     "Error occurred while trying to notify observer: " + observer.toString());
            }
         }
      }
   }
}
