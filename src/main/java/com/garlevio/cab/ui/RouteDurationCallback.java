/*
 * Receives directions for the route itself and stores its travel time on RouteDetailFragment,
 * where the booking uses it for the expiry date; nothing is drawn.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.communication.response.GMapDirections.GMapDirection;
import com.garlevio.cab.communication.response.GMapDirections.Leg;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.RideUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RouteDurationCallback extends CallbacksManager.CancelableCallback {

    final RouteDetailFragment fragment;

    RouteDurationCallback(RouteDetailFragment fragment, CallbacksManager callbacks) {
        callbacks.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object o, Response response) {
        handleDurations((GMapDirections) o, response);
    }

    protected void handleDurations(GMapDirections directions, Response response) {
        // Status is compared ignoring case; any other status leaves duration unchanged, at 0 if no
        // earlier reply set it.
        if (directions.status.equalsIgnoreCase("Ok")) {
            GMapDirection gMapDirection = directions.routes.get(0);
            Leg leg = gMapDirection.legs.get(0);
            // Uses the first route's first leg; its duration value in seconds is converted to
            // minutes.
            this.fragment.duration = RideUtils.secondsToMinutes(leg.duration.value);
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        DashLog.errorWithException(">>Direc", "Exception", error);
    }
}
