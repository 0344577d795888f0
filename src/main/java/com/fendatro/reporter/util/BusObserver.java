/*
 * Fans each onDataArrived call out to every registered IReportObserver in the order they were
 * added, and so acts itself as one observer. All three methods lock this instance, so the
 * callbacks run while the lock is held; remove drops every entry equal to its argument.
 */
package com.fendatro.reporter.util;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.reporter.observer.IReportObserver;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * observers manager
 */

public final class BusObserver implements IReportObserver {
    private ArrayList<IReportObserver> obs;

    public BusObserver() {
        obs = new ArrayList<>(2);
    }

    public synchronized void add(IReportObserver observer) {
        if (observer != null) obs.add(observer);
    }

    @Override
    public synchronized void onDataArrived(HeartCallbackWraper wraper) {
        Iterator<IReportObserver> it = obs.iterator();
        while (it.hasNext()) {
            IReportObserver e = it.next();
            if (e == null) {
                it.remove();
            } else {
                // An observer that calls add or remove on this bus from inside its callback
                // changes the list mid-iteration, and the iterator then throws
                // ConcurrentModificationException.
                e.onDataArrived(wraper);
            }
        }
    }

    public synchronized void remove(IReportObserver observer) {
        Iterator<IReportObserver> iterator = obs.iterator();
        while (iterator.hasNext()) {
            IReportObserver e = iterator.next();
            if (e == null) {
                iterator.remove();
            } else if (e.equals(observer)) {
                iterator.remove();
            }
        }
    }
}
