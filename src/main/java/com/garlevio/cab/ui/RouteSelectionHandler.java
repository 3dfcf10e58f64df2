/*
 * Copies a selected route's start and end coordinates and place names from the event bundle into
 * the post-route form's fields. Any values prefilled from an existing route are replaced.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.communication.OnRouteSelectionEvent;

class RouteSelectionHandler implements EventRunnable {
    final PostRouteFragment fragment;

    RouteSelectionHandler(PostRouteFragment postRouteFragment) {
        this.fragment = postRouteFragment;
    }

    @Override
    public void run(Event event) {
        Bundle b = ((OnRouteSelectionEvent) event).data;
        // Bundle.getDouble yields 0.0 for a missing key and getString yields null; validateRoute's
        // coordinate checks then see those values.
        this.fragment.startLat = b.getDouble("start_point_lat");
        this.fragment.startLng = b.getDouble("start_point_long");
        this.fragment.endLat = b.getDouble("end_point_lat");
        this.fragment.endLng = b.getDouble("end_point_long");
        this.fragment.routeSource = b.getString("_start_point_destination");
        this.fragment.routeDestination = b.getString("_end_point_destination");
    }
}
