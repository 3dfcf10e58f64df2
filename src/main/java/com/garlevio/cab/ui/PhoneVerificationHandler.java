/*
 * Handles a phone-verification event by fetching the user's profile through AppPreferences for the
 * fragment's current activity.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.util.AppPreferences;

class PhoneVerificationHandler implements EventRunnable {
    final PostRouteFragment fragment;

    PhoneVerificationHandler(PostRouteFragment postRouteFragment) {
        this.fragment = postRouteFragment;
    }

    @Override
    public void run(Event event) {
        AppPreferences.fetchProfile(this.fragment.getActivity());
    }
}
