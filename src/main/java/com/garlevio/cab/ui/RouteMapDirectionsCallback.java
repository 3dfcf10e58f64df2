/*
 * Handles one directions reply for RouteMapFragment. The fragment makes one callback per request,
 * so a round trip can have two in flight, one for each isRoute value, and each passes its own flag
 * to drawDirections. A failure is only logged, and the map stays as it was.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.util.DashLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Draws the directions of the route (isRoute true) or of the return route on the route map.
 */
class RouteMapDirectionsCallback extends CallbacksManager.CancelableCallback<GMapDirections> {

    final RouteMapFragment mapFragment;
    /**
     * Set per request by requestDirections: true for the route, false for the return route.
     */
    final boolean isRoute;

    RouteMapDirectionsCallback(RouteMapFragment mapFragment, CallbacksManager callbacks, boolean isRoute) {
        callbacks.super();
        this.mapFragment = mapFragment;
        this.isRoute = isRoute;
    }

    @Override
    protected void onSuccess(GMapDirections directions, Response response) {
        // Any status other than "Ok" draws nothing, and the lines drawn before stay.
        if (directions.status.equalsIgnoreCase("Ok")) {
            // drawDirections takes the first route of the reply without a size check, so an Ok
            // reply must list at least one route.
            this.mapFragment.drawDirections(directions, this.isRoute);
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        DashLog.errorWithException(">>Direc", "Exception", error);
    }
}
