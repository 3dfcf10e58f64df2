/*
 * Handles the reply to a place-details request for the end point. A reply that carries a usable
 * location is stored on the activity as the end details, and the activity is then told to refresh.
 * Any other reply is dropped, and failures are only logged.
 */
package com.garlevio.cab;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.GooglePlaceDetails;
import com.garlevio.cab.util.DashLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class EndPlaceDetailsCallback extends CallbacksManager.CancelableCallback {
    final EndPointItemClickListener clickListener;

    EndPlaceDetailsCallback(EndPointItemClickListener clickListener, CallbacksManager callbacksManager) {
        // The qualified super call ties this inner-class callback to the given manager instance.
        callbacksManager.super();
        this.clickListener = clickListener;
    }

    @Override
    protected void onSuccess(Object o, Response response) {
        onPlaceDetails((GooglePlaceDetails) o, response);
    }

    protected void onPlaceDetails(GooglePlaceDetails item,
                                  Response response) {
        // Every link down to location must be non-null; a partial reply leaves the previous end
        // details untouched and triggers no refresh.
        if (item != null && item.result != null
                && item.result.geometry != null
                && item.result.geometry.location != null) {
            clickListener.activity.endPlaceDetails = item;
            clickListener.activity.onPlaceDetailsUpdated();
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        DashLog.errorWithException("Exception",
                "Fetch Location detail", error);
    }
}
