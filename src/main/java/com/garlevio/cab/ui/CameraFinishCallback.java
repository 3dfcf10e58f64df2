package com.garlevio.cab.ui;

import com.google.android.gms.maps.GoogleMap;
import com.garlevio.cab.util.FadeInAnimator;

/**
 * Runs after the camera fit. It fades in the book button and turns back on the gestures that
 * onMapReady turned off.
 */
class CameraFinishCallback implements GoogleMap.CancelableCallback {

    final MapLoadedCallback callback;

    CameraFinishCallback(MapLoadedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        FadeInAnimator animator = new FadeInAnimator(this.callback.fragment.bookButton);
        animator.setDuration(300L).start();
        this.callback.map.getUiSettings().setAllGesturesEnabled(true);
    }

    /**
     * A move that is cancelled still shows the button and turns the gestures back on.
     */
    @Override
    public void onCancel() {
        onFinish();
    }
}
