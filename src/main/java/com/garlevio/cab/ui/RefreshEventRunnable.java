/*
 * Handles RefreshEvent for BookRideFragment with an empty run, so a refresh reaching that
 * fragment, at once or on resume, changes nothing.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

class RefreshEventRunnable implements EventRunnable {
    final BookRideFragment fragment;

    RefreshEventRunnable(BookRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event e) {
    }
}
