/*
 * Once the map tiles have loaded, moves the camera to fit the route bounds built by
 * RouteDetailFragment. It then hands off to CameraFinishCallback, which shows the book button and
 * turns the map gestures back on.
 */
package com.garlevio.cab.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.garlevio.cab.util.DashLog;

class MapLoadedCallback implements GoogleMap.OnMapLoadedCallback {

    final GoogleMap map;
    final RouteDetailFragment fragment;

    MapLoadedCallback(RouteDetailFragment fragment, GoogleMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void onMapLoaded() {
        int padding = 10;
        if (this.fragment.getView() != null) {
            DashLog.debug(this.fragment.tag, "Width:" + this.fragment.getView().getWidth() + "Height:" + this.fragment.getView().getHeight());
            // Padding is 10% of the shorter view side, e.g. a 1080x600 view gives 60 pixels; 10
            // stays if the view is gone.
            padding = (int) (Math.min(this.fragment.getView().getWidth(), this.fragment.getView().getHeight()) * 0.1); // offset from camera
        }
        // A 1 ms duration makes the move nearly instant.
        this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(this.fragment.bounds, padding), 1, new CameraFinishCallback(this));
    }
}
