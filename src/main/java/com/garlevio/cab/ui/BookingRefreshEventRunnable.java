/*
 * Reloads the fragment's bookings, with forceReload set, whenever a dispatched event reaches this
 * handler; the event itself is never read.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

class BookingRefreshEventRunnable implements EventRunnable {
    final MyBookingFragment fragment;
    BookingRefreshEventRunnable(MyBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event event) {
        fragment.loadBookings(true);
    }
}
