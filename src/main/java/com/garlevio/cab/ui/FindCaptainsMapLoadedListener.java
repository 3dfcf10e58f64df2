/*
 * Starts loading drivers for FindCaptainsFragment once its map reports it has finished loading,
 * passing the booking the fragment holds at that moment.
 */
package com.garlevio.cab.ui;

import com.google.android.gms.maps.GoogleMap;

/**
 * Reads fragment.booking only when the map finishes loading, so it uses the value set in
 * onViewCreated.
 */
class FindCaptainsMapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    final FindCaptainsFragment fragment;

    FindCaptainsMapLoadedListener(FindCaptainsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLoaded() {
        fragment.loadDrivers(fragment.booking);
    }
}
