/*
 * Applies a dispatched OnProfileUpdateEvent to ProfileFragment: the event's user replaces the
 * fragment's user, then bindSections rebuilds the whole list.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.communication.OnProfileUpdateEvent;

class ProfileUpdateRunnable implements EventRunnable {

    final ProfileFragment fragment;

    ProfileUpdateRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event event) {
        final OnProfileUpdateEvent updateEvent = (OnProfileUpdateEvent) event;
        fragment.user = updateEvent.mMe;
        fragment.bindSections();
    }
}
