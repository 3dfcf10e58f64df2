/*
 * Receives place details for the chosen destination suggestion. When they carry coordinates, it
 * stores them as BookCabFragment's destination and requests driving routes in both directions
 * between source and destination. owner.owner reaches the fragment through the suggestion
 * listener.
 */
package com.garlevio.cab.ui;

import com.google.android.gms.maps.model.LatLng;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.GooglePlaceDetails;
import com.garlevio.cab.util.DashLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class EndLocationDetailsCallback extends CallbacksManager.CancelableCallback {

    final EndPlaceSuggestionClickListener owner;

    EndLocationDetailsCallback(EndPlaceSuggestionClickListener owner, CallbacksManager callbacks) {
        callbacks.super();
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Object o, Response response) {
        applyEndLocation((GooglePlaceDetails) o, response);
    }

    protected void applyEndLocation(GooglePlaceDetails response, Response rawResponse) {
        // A missing level anywhere in the nested result leaves the destination unchanged and
        // requests no routes.
        if (response == null || response.result == null || response.result.geometry == null || response.result.geometry.location == null)
            return;

        owner.owner.destinationLatLng = new LatLng(response.result.geometry.location.lat, response.result.geometry.location.lng);
        // The outbound route is requested with true and the return route with false; sourceLatLng
        // must already be set, or dereferencing it throws NullPointerException.
        owner.owner.requestRoute(owner.owner.sourceLatLng.latitude, owner.owner.sourceLatLng.longitude,
                owner.owner.destinationLatLng.latitude, owner.owner.destinationLatLng.longitude, "driving", true);
        owner.owner.requestRoute(owner.owner.destinationLatLng.latitude, owner.owner.destinationLatLng.longitude,
                owner.owner.sourceLatLng.latitude, owner.owner.sourceLatLng.longitude, "driving", false);
        DashLog.debug("End Point Location LatLan", response.result.geometry.location.lat + "," + response.result.geometry.location.lng);
    }

    @Override
    protected void onFailure(RetrofitError retrofitError) {
        // A failure is only logged; the destination and routes stay as they were.
        DashLog.errorWithException("Exception", "Fetch Location detail", retrofitError);
    }
}
