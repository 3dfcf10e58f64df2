/*
 * Hosts a Google map that turns on the my-location layer once it is ready and recentres on each
 * location update it is given.
 */
package com.garlevio.cab.ui;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.garlevio.cab.util.DashLog;

public class MapFragment extends SupportMapFragment implements LocationListener, OnMapReadyCallback {

    GoogleMap map;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the map asynchronously; onMapReady receives it.
        getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMyLocationEnabled(true);
        // Location updates are ignored until this field is set.
        map = googleMap;
        DashLog.debug(">>Map>>", "onReadyMap");
    }


    @Override
    public void onLocationChanged(Location location) {
        // Moves the camera without animation to the new position at zoom level 7.
        if (map != null)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 7));
    }
}
