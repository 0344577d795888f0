/*
 * Fans out HeartCallbackWraper data to registered observers while holding each one only through a
 * WeakReference, so registering does not keep an observer alive. Entries whose referent has been
 * collected are pruned lazily, during both dispatch and removal. All three methods lock on this
 * instance, so add, remove and dispatch never interleave.
 */
package com.fendatro.logreport;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class LogReportObserver implements IReportObserver {
	private ArrayList<WeakReference<IReportObserver>> obs = new ArrayList<WeakReference<IReportObserver>>(
			2);

	public synchronized void add(IReportObserver observer) {
		if (observer != null) {
			obs.add(new WeakReference<IReportObserver>(observer));
		}

	}

	@Override
	public synchronized void onDataBack(HeartCallbackWraper data) {
		Iterator<WeakReference<IReportObserver>> iterator = obs.iterator();
		while (iterator.hasNext()) {
			WeakReference<IReportObserver> next = iterator.next();
			IReportObserver observer = next.get();
			if (observer == null) {
				iterator.remove();
			} else {
				observer.onDataBack(data);
			}
		}
	}

	public synchronized void remove(IReportObserver observer) {
		Iterator<WeakReference<IReportObserver>> iterator = obs.iterator();
		while (iterator.hasNext()) {
			WeakReference<IReportObserver> next = iterator.next();
			IReportObserver registered = next.get();
			if (registered == null) {
				iterator.remove();
			} else if (registered.equals(observer)) {
				iterator.remove();
			}
		}
	}

}
