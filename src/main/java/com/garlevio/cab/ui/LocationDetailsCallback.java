/*
 * Receives place details for the chosen start suggestion. When they carry coordinates, it stores
 * them as BookCabFragment's source and requests driving routes to and from the destination. It is
 * the start-point counterpart of the destination callback and reaches the fragment through
 * owner.owner.
 */
package com.garlevio.cab.ui;

import com.google.android.gms.maps.model.LatLng;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.GooglePlaceDetails;
import com.garlevio.cab.util.DashLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class LocationDetailsCallback extends CallbacksManager.CancelableCallback {

    final StartPlaceSuggestionClickListener owner;

    LocationDetailsCallback(StartPlaceSuggestionClickListener owner, CallbacksManager callbacks) {
        callbacks.super();
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Object o, Response response) {
        applyStartLocation((GooglePlaceDetails) o, response);
    }

    protected void applyStartLocation(GooglePlaceDetails response, Response rawResponse) {
        // A missing level anywhere in the nested result leaves the source unchanged and requests
        // no routes.
        if (response == null || response.result == null || response.result.geometry == null || response.result.geometry.location == null)
            return;
        owner.owner.sourceLatLng = new LatLng(response.result.geometry.location.lat, response.result.geometry.location.lng);

        // destinationLatLng must already be set, or dereferencing it throws NullPointerException;
        // true marks the outbound request and false the return.
        owner.owner.requestRoute(owner.owner.sourceLatLng.latitude, owner.owner.sourceLatLng.longitude,
                owner.owner.destinationLatLng.latitude, owner.owner.destinationLatLng.longitude, "driving", true);
        owner.owner.requestRoute(owner.owner.destinationLatLng.latitude, owner.owner.destinationLatLng.longitude,
                owner.owner.sourceLatLng.latitude, owner.owner.sourceLatLng.longitude, "driving", false);
    }

    @Override
    protected void onFailure(RetrofitError retrofitError) {
        // A failure is only logged; the source and routes stay as they were.
        DashLog.errorWithException("Exception", "Fetch Location detail", retrofitError);
    }
}
