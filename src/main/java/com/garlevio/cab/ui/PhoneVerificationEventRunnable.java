/*
 * Registered by PickAndDropFragment for PhoneVerificationEvent; each dispatched event refreshes
 * the stored profile through the context the fragment captured in onAttach.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.util.AppPreferences;

class PhoneVerificationEventRunnable implements EventRunnable {
    final PickAndDropFragment fragment;

    PhoneVerificationEventRunnable(PickAndDropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event event) {
        AppPreferences.fetchProfile(fragment.context);
    }
}
