/*
 * Event callback bound to a BookCabFragment. On any event it asks AppPreferences to fetch the
 * profile again, using the fragment's activity at that moment.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.util.AppPreferences;

/**
 * Refreshes the stored profile when the event arrives; the event's contents are not read.
 */
class BookCabPhoneVerificationRunnable implements EventRunnable {

    final BookCabFragment owner;

    BookCabPhoneVerificationRunnable(BookCabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run(Event event) {

        AppPreferences.fetchProfile(owner.getActivity());
    }
}
