/*
 * Forces a reload of the routes list in MyRoutesFragment when a dispatched event reaches this
 * handler; the event's contents are ignored.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

class RouteRefreshEventRunnable implements EventRunnable {
    final MyRoutesFragment fragment;
    RouteRefreshEventRunnable(MyRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event event) {
        fragment.loadRoutes(true);
    }
}
