/*
 * Camera-animation callback for the route map. When the animation finishes, the fragment's
 * animated view fades in over 500 ms. A cancelled animation is only logged, so that view is not
 * faded in.
 */
package com.garlevio.cab.ui;

import com.google.android.gms.maps.GoogleMap;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.FadeInAnimator;

class CameraAnimationCallback implements GoogleMap.CancelableCallback {
    final RouteMapFragment mapFragment;

    CameraAnimationCallback(RouteMapFragment routeMapFragment) {
        this.mapFragment = routeMapFragment;
    }

    @Override // com.google.android.gms.maps.GoogleMap.CancelableCallback
    public void onFinish() {
        DashLog.debug(">>Google map camera animation<<", " ");
        new FadeInAnimator(this.mapFragment.animatedView).setDuration(500L).start();
    }

    @Override // com.google.android.gms.maps.GoogleMap.CancelableCallback
    public void onCancel() {
        DashLog.debug(">>Google map camera animation<<", "onCancelled called");
    }
}
