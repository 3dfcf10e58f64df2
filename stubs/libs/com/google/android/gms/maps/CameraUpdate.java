// Stand-in for com.google.android.gms.maps.CameraUpdate of play-services-maps, which is served
// only in androidx-based versions: a camera move, made by CameraUpdateFactory, that a GoogleMap
// applies to its camera.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /**
     * Returns the camera after this move, from the current camera and the map's view.
     */
    abstract CameraPosition apply(CameraPosition current, View view);
}
