package com.lorrivio.fitter.util;

/**
 * Observer contract with the observable passed to each update, instead of java.util.Observable.
 */
public interface Observable {

    /**
     * Adds the specified observer to the list of observers.
     * 
     * @param observer
     *            the Observer to add.
     */
    public void addObserver(Observer observer);

    /**
     * Removes the specified observer from the list of observers.
     * 
     * @param observer
     *            the observer to remove.
     */
    public void deleteObserver(Observer observer);

    /**
     * Expected to call update(this, data) on every registered observer.
     */
    public void notifyObservers(Object data);
}
