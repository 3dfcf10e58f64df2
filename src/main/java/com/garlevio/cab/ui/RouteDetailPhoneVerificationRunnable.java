/*
 * EventRunnable that refreshes the stored user profile when its event fires, with
 * RouteDetailFragment's activity as the context.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.util.AppPreferences;

/**
 * Fetch new profile
 */
class RouteDetailPhoneVerificationRunnable implements EventRunnable {

    final RouteDetailFragment fragment;

    RouteDetailPhoneVerificationRunnable(RouteDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * getActivity is read when the event fires. fetchProfile gets whatever it returns at that
     * moment.
     */
    @Override
    public void run(Event event) {
        // Refreshes the stored profile through the fragment's activity. The event's contents are
        // not read.
        AppPreferences.fetchProfile(fragment.getActivity());
    }
}
