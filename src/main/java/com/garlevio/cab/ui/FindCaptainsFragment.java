/*
 * Shows a map with a pulsing wave while a drivers request is pending for the booking passed in the
 * arguments. onMapReady turns off gestures and the my-location button and installs a map-loaded
 * listener. When the drivers reply or its failure comes back through DriversCallback, showDrivers
 * drops one marker on the user's location or on a fixed default, moves the camera there and turns
 * gestures back on. The location is read once in onCreate, and an OnFinishEvent from the event bus
 * closes the screen.
 */
package com.garlevio.cab.ui;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.OnFinishEvent;
import com.garlevio.cab.communication.response.CabBooking;
import com.garlevio.cab.communication.response.Drivers;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.LocationService;
import com.garlevio.cab.util.LocationUpdateListener;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.CircularWaveView;

import java.util.List;

public class FindCaptainsFragment extends EventFragment implements OnMapReadyCallback, LocationUpdateListener {

    /**
     * Parcelable read from the "book_cab" argument in onViewCreated; it is null until then.
     */
    CabBooking booking;
    private GoogleMap map;
    private CircularWaveView waveView;
    private LocationService locationHelper;
    private Location location;

    public FindCaptainsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationHelper = new LocationService(getActivity(), this);
        // The location is taken once, here; showDrivers later reads this field, and it may be
        // null.
        location = locationHelper.getLocation();

        // This registration lets onEvent receive OnFinishEvent; onDestroy undoes it.
        EventBusHolder.getInstance().register(this);

        ScreenTracker.trackScreen("INVITE_CAPTAINS_VIEW");
    }

    public void onEvent(OnFinishEvent event) {
        close();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_captains, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        waveView = (CircularWaveView) view.findViewById(R.id.wave_view);

        waveView.start();

        initMap();

        booking = getArguments().getParcelable("book_cab");
    }

    private void initMap() {
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
        if (mapFragment != null) {
            // The map arrives asynchronously in onMapReady; if the child map fragment is missing,
            // map stays null and showDrivers does nothing.
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * With a null booking no request is sent, so showDrivers never runs and gestures stay off. The
     * booking id is sent as a string.
     */
    void loadDrivers(CabBooking booking) {
        DriversCallback callback = new DriversCallback(this, callbacks);

        if (booking != null) {
            apiService(callback).getAllDrivers(String.valueOf(booking.id), callback);
        }
    }

    /**
     * Runs once the driver response, or its failure, arrives; the list is not read. It places one
     * marker, centres the camera and unlocks gestures.
     */
    void showDrivers(List<Drivers> drivers) {

        if (map != null) {

            // A coordinate of exactly 0.0 on either axis counts as no fix: for example, latitude
            // 0.0 with longitude 12.5 falls through to the default position.
            if (location != null &&
                    location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                addMarker(latLng);

                map.getUiSettings().setAllGesturesEnabled(true);
                // Zoom 14 is used for the user's own position, against 10 for the default.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(14).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            } else {

                // No usable location yet, fall back to a fixed default position
                LatLng latLng = new LatLng(31.503963, 74.330872);
                addMarker(latLng);

                map.getUiSettings().setAllGesturesEnabled(true);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(10).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }

        }
    }

    private void addMarker(LatLng latLng) {
        MarkerOptions marker = new MarkerOptions();
        marker.position(latLng);
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_red_marker));
        marker.draggable(false);

        map.addMarker(marker);
    }

    @Override
    public void onPause() {
        locationHelper.stopLocationUpdates();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This matches the register call in onCreate, so no OnFinishEvent reaches a destroyed
        // fragment.
        EventBusHolder.getInstance().unregister(this);
        locationHelper = null;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    private void setMapLoadedListener() {
        map.setOnMapLoadedCallback(new FindCaptainsMapLoadedListener(this));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        if (map != null) {
            map.getUiSettings().setMyLocationButtonEnabled(false);
            // Gestures stay off until showDrivers turns them back on after the drivers reply.
            map.getUiSettings().setAllGesturesEnabled(false);

            setMapLoadedListener();
        }
    }
}
