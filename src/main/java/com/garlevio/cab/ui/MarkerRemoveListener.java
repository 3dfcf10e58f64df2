/*
 * Lets the user delete a way-point marker by tapping it, then redraws the route on the fragment's
 * map from the markers that remain. The marker is taken off the map and out of the fragment's
 * markers list before anything is redrawn, so the size check sees the reduced list.
 */
package com.garlevio.cab.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.garlevio.cab.util.DashLog;

class MarkerRemoveListener implements GoogleMap.OnMarkerClickListener {
    final RouteMapFragment mapFragment;

    MarkerRemoveListener(RouteMapFragment routeMapFragment) {
        this.mapFragment = routeMapFragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.remove();
        this.mapFragment.markers.remove(marker);
        // Without way points the plain route is redrawn, otherwise the remaining way points are used
        if (this.mapFragment.markers.size() == 0) {
            // The outward leg passes true and a round trip's reverse leg passes false; the
            // way-point branch and the first draw after the map loads use the same pairing.
            this.mapFragment.drawRoute(this.mapFragment.route.start_point_lat, this.mapFragment.route.start_point_long, this.mapFragment.route.end_point_lat, this.mapFragment.route.end_point_long, "driving", true);
            if (this.mapFragment.route.round_trip) {
                this.mapFragment.drawRoute(this.mapFragment.route.end_point_lat, this.mapFragment.route.end_point_long, this.mapFragment.route.start_point_lat, this.mapFragment.route.start_point_long, "driving", false);
            }
        } else {
            this.mapFragment.drawRouteWithWayPoints(this.mapFragment.route.start_point_lat, this.mapFragment.route.start_point_long, this.mapFragment.route.end_point_lat, this.mapFragment.route.end_point_long, "driving", this.mapFragment.getWayPoints(), true);
            if (this.mapFragment.route.round_trip) {
                this.mapFragment.drawRouteWithWayPoints(this.mapFragment.route.end_point_lat, this.mapFragment.route.end_point_long, this.mapFragment.route.start_point_lat, this.mapFragment.route.start_point_long, "driving", this.mapFragment.getWayPoints(), false);
            }
        }
        DashLog.debug("Marker List size after marker removed>>", "" + this.mapFragment.markers.size());
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }
}
