/*
 * Applies a location-address event to the activity. The event's latitude and longitude replace the
 * start point's location, and its address text becomes the start address.
 */
package com.garlevio.cab;

import android.os.Bundle;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.communication.OnLocationAddressEvent;
import com.garlevio.cab.communication.response.GooglePlaceDetails;

class LocationAddressListener implements EventRunnable {
    final TabbedActivity activity;

    LocationAddressListener(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(final Event event) {
        final Bundle data = ((OnLocationAddressEvent) event).data;
        // Requires startPlaceDetails, its result and its geometry to exist already; only the
        // location object is replaced.
        activity.startPlaceDetails.result.geometry.location = new GooglePlaceDetails
                .GoogleLocation(data.getDouble("latitude"), data.getDouble("longitude"));
        activity.setStartAddress(data.getString("location_address"));
    }
}
