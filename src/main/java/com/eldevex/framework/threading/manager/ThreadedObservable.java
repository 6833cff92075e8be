/*
 * Combines the shared task executor inherited from ThreadingManager with observer registration.
 * Adding, removing and notifying are all delegated to one ObserverList, so subclasses can run
 * tasks and broadcast their outcomes to observers.
 */
package com.eldevex.framework.threading.manager;

import com.eldevex.framework.threading.observer.ObserverList;
import com.eldevex.framework.threading.observer.ObserverNotifier;
import com.eldevex.framework.threading.observer.Observable;

/**
 *  Implementation class of Observable 
 */
public class ThreadedObservable<TObserver extends Object> extends ThreadingManager implements
      Observable<TObserver> {

   private final ObserverList<TObserver> observers = new ObserverList<TObserver>();

   @Override
   public void addObserver(TObserver observer) {
      observers.addObserver(observer);
   }

   @Override
   public void removeObserver(TObserver observer) {
      observers.removeObserver(observer);

   }

   /**
    * The notifier runs on the calling thread; nothing here posts to the main thread.
    */
   public void notifyObservers(ObserverNotifier<TObserver> observerNotifier) {
      observers.notifyObservers(observerNotifier);
   }
}
