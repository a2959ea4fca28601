package com.lorrivio.fitter.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the observer list for a class that implements Observable by delegating to it.
 */
public class ObservableProxy implements Observable {

    private final List<Observer> mObservers = new ArrayList<Observer>();

    @Override
    public void addObserver(Observer observer) {
        // Duplicates are kept, so an observer added twice is notified twice. deleteObserver
        // removes only one entry.
        mObservers.add(observer);
    }

    @Override
    public void deleteObserver(Observer observer) {
        mObservers.remove(observer);
    }

    @Override
    public void notifyObservers(Object data) {
        // An observer that adds or deletes observers inside update makes this loop throw
        // ConcurrentModificationException.
        for (Observer observer : mObservers) {
            observer.update(this, data);
        }
    }
}
