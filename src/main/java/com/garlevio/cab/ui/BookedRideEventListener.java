/*
 * Reloads the fragment's ride list, with the loader shown, when a booked ride event is dispatched
 * to it.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

class BookedRideEventListener implements EventRunnable {

    final MatchedRidesFragment fragment;

    BookedRideEventListener(MatchedRidesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event event) {
        if (fragment.fromEvent) {
            fragment.loadEventRides(true);
        } else {
            // This path skips the directions lookup and reuses the distance already stored on
            // route.
            fragment.loadMatchedRides(true);
        }
    }

}
