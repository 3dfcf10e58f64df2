/*
 * Re-enables every map gesture on BookCabFragment's map once the map reports it has finished
 * loading.
 */
package com.garlevio.cab.ui;

import com.google.android.gms.maps.GoogleMap;

class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    final BookCabFragment owner;

    MapLoadedListener(BookCabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMapLoaded() {
        owner.googleMap.getUiSettings().setAllGesturesEnabled(true);
    }
}
