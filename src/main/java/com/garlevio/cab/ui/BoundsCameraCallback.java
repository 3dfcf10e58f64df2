package com.garlevio.cab.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.garlevio.cab.util.DashLog;

/**
 * Once the map has loaded, fits the camera to fragment.bounds. Only after that animation
 * finishes are the action button listener and the map gestures turned back on.
 */
class BoundsCameraCallback implements GoogleMap.OnMapLoadedCallback {
    final DriverRequestFragment fragment;
    final GoogleMap map;

    BoundsCameraCallback(DriverRequestFragment driverRequestFragment, GoogleMap googleMap) {
        this.fragment = driverRequestFragment;
        this.map = googleMap;
    }

    @Override
    public void onMapLoaded() {
        int padding = 10;
        if (this.fragment.getView() != null) {
            DashLog.debug(this.fragment.TAG, "Width:" + this.fragment.getView().getWidth() + "Height:" + this.fragment.getView().getHeight());
            // Padding is 10% of the shorter view side, so a 1080x1920 view gets 108 px. It stays
            // at 10 when the view is gone.
            padding = (int) (Math.min(this.fragment.getView().getWidth(), this.fragment.getView().getHeight()) * 0.1d);
        }
        this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(this.fragment.bounds, padding), 1, new GoogleMap.CancelableCallback() {
            public void onFinish() {
                BoundsCameraCallback.this.fragment.confirmRideButton.setOnClickListener(BoundsCameraCallback.this.fragment);
                BoundsCameraCallback.this.map.getUiSettings().setAllGesturesEnabled(true);
            }

            // A cancelled animation still sets the button listener and the gestures.
            public void onCancel() {
                onFinish();
            }
        });
    }
}
