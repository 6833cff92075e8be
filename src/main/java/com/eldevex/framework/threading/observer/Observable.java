package com.eldevex.framework.threading.observer;

/**
 * A class may inherit the Observable interface to indicate that it has methods
 * for adding and removing observers.
 */
public interface Observable<TObserver> {
    /**
     * Adds the specified observer to the receiver's list of observers.
     * 
     * @param observer The observer to add.
     */
    void addObserver(TObserver observer);

    /**
     * Removes the specified observer from the receiver's list of observers.
     * 
     * @param observer The observer to remove.
     */
    void removeObserver(TObserver observer);
}
