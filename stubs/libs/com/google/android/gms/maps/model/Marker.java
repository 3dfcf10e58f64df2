// Stand-in for com.google.android.gms.maps.model.Marker of play-services-maps, which is served
// only in androidx-based versions: a marker on a map; remove() takes it off the map's list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final LatLng position;

    /**
     * owner is the map's list of markers, which holds this one.
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        owner.remove(this);
    }
}
