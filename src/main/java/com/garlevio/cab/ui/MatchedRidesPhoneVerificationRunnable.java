/*
 * Runs when an event is delivered for MatchedRidesFragment and asks AppPreferences to fetch the
 * user's profile again.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.util.AppPreferences;

class MatchedRidesPhoneVerificationRunnable implements EventRunnable {

    final MatchedRidesFragment fragment;

    MatchedRidesPhoneVerificationRunnable(MatchedRidesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event event) {
        // Refetches the profile after phone verification, but only while the fragment is attached.
        if (fragment.getActivity() != null) {
            // The event itself is not read, so any event passed to run triggers the fetch.
            AppPreferences.fetchProfile(fragment.getActivity());
        }
    }
}
