package com.lorrivio.fitter.util;

/**
 * Counterpart of this package's Observable; data is whatever the observable passed to
 * notifyObservers.
 */
public interface Observer {

    /**
     * This method is called whenever the observed object is changed. An
     * application calls an Observable object's notifyObservers method to have
     * all the object's observers notified of the change.
     * 
     * @param observable
     *            the Observable object
     * @param data
     *            the data passed to notifyObservers
     */
    public void update(Observable observable, Object data);
}
