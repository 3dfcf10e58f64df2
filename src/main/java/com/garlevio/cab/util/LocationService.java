/*
 * Wraps LocationManager to track the device position for a LocationUpdateListener. The constructor
 * subscribes to the network provider and, when it gives no last-known fix, to GPS, both with a 60
 * s minimum time and 10 m minimum distance, and caches the last fix. Later fixes overwrite that
 * cache and are relayed to the callback, along with provider enable and disable notices.
 * getLocation and getLocationBundle reuse the cache and retry the lookup when it is empty, and
 * stopLocationUpdates unsubscribes and clears it.
 */
package com.garlevio.cab.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationService extends Service implements LocationListener {

    private static final String TAG = LocationService.class.getSimpleName();
    /**
     * Supplies the system LocationManager; lookups use this context, not the Service's own.
     */
    private final Context context;

    private Location lastLocation; // location
    /**
     * latitude and longitude copy the last-known fix found in findLocation; onLocationChanged does
     * not update them.
     */
    private double latitude; // latitude
    private double longitude; // longitude

    /**
     * Set once any provider is found enabled during a lookup; nothing here resets it.
     */
    private boolean providerActive = false;

    private LocationUpdateListener callback;

    // Declaring a Location Manager
    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; returns null.
        return null;
    }

    public LocationService(Context context, LocationUpdateListener callback) {
        this.context = context;
        this.callback = callback;
        // Subscribes to providers and fills the cache during construction.
        findLocation();
    }

    private Location findLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, nothing is subscribed and lastLocation keeps its value, so
            // a first lookup returns null.
            if (!isGPSEnabled && !isNetworkEnabled) {
                DashLog.debug(TAG, "no network provider is enabled");
            } else {
                this.providerActive = true;
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // Network updates with a 60 000 ms minimum time and 10 m minimum distance,
                    // delivered to this object's onLocationChanged.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 1000 * 60,
                            10, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled && lastLocation == null) {
                    // GPS is reached only when the network produced no last-known fix, so when
                    // both are on and a network fix exists, GPS is never subscribed; the settings
                    // match the network request.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 1000 * 60, 10, this);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // failures while looking up the location are ignored
        }
        // Null when no provider is on, no last-known fix exists, or the lookup threw.
        return lastLocation;
    }

    public Location getLocation() {
        // An empty cache repeats findLocation, including its requestLocationUpdates calls.
        if (lastLocation == null) {
            return findLocation();
        }
        return lastLocation;
    }

    public Bundle getLocationBundle() {
        // Returns an empty Bundle when no location is known; otherwise it holds doubles under the
        // latitude and longitude keys.
        Bundle bundle = new Bundle();
        Location location = getLocation();
        if (location != null) {
            bundle.putDouble("latitude", location.getLatitude());
            bundle.putDouble("longitude", location.getLongitude());
        }
        return bundle;
    }

    /**
     * Stop using GPS listener Calling this function will stop using GPS in your
     * app
     */
    public void stopLocationUpdates() {
        if (locationManager != null) {
            // Clearing the cache means the next getLocation runs findLocation again and subscribes
            // anew.
            locationManager.removeUpdates(LocationService.this);
            lastLocation = null;
        }
    }

    private final GpsStatus.Listener gpsListener = new GpsListener(this);

    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the cache before the callback sees it, so getLocation returns the
        // newest one.
        lastLocation = location;
        if (callback != null)
            callback.onLocationChanged(lastLocation);
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (callback != null)
            callback.onProviderDisabled(provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (callback != null) {
            callback.onProviderEnabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
