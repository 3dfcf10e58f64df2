/*
 * Base fragment that keeps the latest device location in latitude, longitude and lastLocation for
 * subclasses. The Google API client and the request are built in onCreate, connected in onStart
 * and disconnected in onStop. Updates start when the client connects, or on resume if it is
 * already connected, and stop on pause. Each fix passes through updateLocation, which copies its
 * coordinates into the two fields.
 */
package com.garlevio.cab.ui;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.garlevio.cab.util.DashLog;

/*
    this is the class used for google Api client and location update related stuff
 */
public class LocationFragment extends EventFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private final String tag = LocationFragment.class.getSimpleName();
    protected LocationRequest locationRequest;
    protected boolean locationUpdatesRequested = false;
    /**
     * In milliseconds: asks for a fix about every 10 seconds.
     */
    protected final int updateInterval = 10000;
    /**
     * Updates are accepted no faster than once every 5 seconds.
     */
    protected final int fastestInterval = 5000;
    /**
     * In meters: moves shorter than 10 m produce no update.
     */
    protected final int smallestDisplacement = 10;

    protected GoogleApiClient apiClient;
    /**
     * Stay 0 until the first fix arrives.
     */
    protected double latitude = 0f, longitude = 0f;

    /**
     * Null until the first fix. While it is null, updateLocation falls back to the provider's last
     * known location.
     */
    protected Location lastLocation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildApiClient();
        createLocationRequest();
    }

    /**
     * Only builds the client; connect is called in onStart. This fragment receives the connection,
     * failure and location callbacks.
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(updateInterval);
        locationRequest.setFastestInterval(fastestInterval);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(smallestDisplacement);
    }

    /**
     * Needs a connected client. The callers either check isConnected or run inside onConnected.
     */
    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                apiClient, locationRequest, this);
    }

    protected void stopLocationUpdates() {
        // Guarded because onPause can run before the client has connected.
        if (apiClient != null && apiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    apiClient, this);
    }

    private void updateLocation() {
        // Once any location is stored, this lookup is skipped and the stored fix is reused.
        if (lastLocation == null)
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (apiClient != null)
            apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (apiClient.isConnected())
            apiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the client is not yet connected, onConnected starts the updates instead.
        if (apiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        // lastLocation is already set here, so updateLocation only copies its coordinates.
        updateLocation();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        DashLog.info(tag, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Fills the coordinates from the last known location before the first update arrives.
        updateLocation();
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; onConnected then starts the updates again.
        apiClient.connect();
    }

}
