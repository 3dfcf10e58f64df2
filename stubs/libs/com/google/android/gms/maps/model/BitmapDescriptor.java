// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of play-services-maps, which is
// served only in androidx-based versions: names the drawable resource a marker shows.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
