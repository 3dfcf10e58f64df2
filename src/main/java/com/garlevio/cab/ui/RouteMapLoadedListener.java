/*
 * Runs once the route map has loaded. It shows the way-points tooltip while its stored count is
 * below 1, starts listening for long clicks, and draws the fragment's route, adding the reverse
 * leg for round trips.
 */
package com.garlevio.cab.ui;

import com.google.android.gms.maps.GoogleMap;
import com.garlevio.cab.util.Preferences;

class RouteMapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    final RouteMapFragment mapFragment;

    RouteMapLoadedListener(RouteMapFragment routeMapFragment) {
        this.mapFragment = routeMapFragment;
    }

    @Override
    public void onMapLoaded() {
        if (Preferences.getInt(this.mapFragment.getActivity(), "way_points_tooltip") < 1) {
            this.mapFragment.showWayPointsToolTip();
        }
        // Long clicks are handled only from this point, after the map has loaded.
        this.mapFragment.googleMap.setOnMapLongClickListener(this.mapFragment);
        this.mapFragment.drawRoute(this.mapFragment.route.start_point_lat, this.mapFragment.route.start_point_long, this.mapFragment.route.end_point_lat, this.mapFragment.route.end_point_long, "driving", true);
        if (this.mapFragment.route.round_trip) {
            this.mapFragment.drawRoute(this.mapFragment.route.end_point_lat, this.mapFragment.route.end_point_long, this.mapFragment.route.start_point_lat, this.mapFragment.route.start_point_long, "driving", false);
        }
    }
}
