/*
 * Copies a chosen route from an OnRouteSelectionEvent bundle into BookRideFragment's coordinate
 * and place-name fields, which the next search tap reads.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.communication.OnRouteSelectionEvent;

class RouteSelectionRunnable implements EventRunnable {
    final BookRideFragment fragment;

    RouteSelectionRunnable(BookRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event e) {
        OnRouteSelectionEvent event = (OnRouteSelectionEvent) e;
        final Bundle data = event.data;
        // getDouble returns 0.0 for a missing key, so an absent coordinate stays zero and
        // validateInputs refuses the search; a missing name becomes null.
        fragment.startLat = data.getDouble("start_point_lat");
        fragment.startLong = data.getDouble("start_point_long");
        fragment.endLat = data.getDouble("end_point_lat");
        fragment.endLong = data.getDouble("end_point_long");
        fragment.source = data.getString("_start_point_destination");
        fragment.destination = data.getString("_end_point_destination");
    }
}
