/*
 * Receives directions for the searched trip and has RouteDetailFragment draw them. Only a status
 * of "Ok", in any letter case, is drawn, and failures are only logged.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.util.DashLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RouteDirectionsCallback extends CallbacksManager.CancelableCallback {

    final RouteDetailFragment fragment;

    RouteDirectionsCallback(RouteDetailFragment fragment, CallbacksManager callbacks) {
        // Inner-class construction ties this callback to the given CallbacksManager.
        callbacks.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object o, Response response) {
        handleDirections((GMapDirections) o, response);
    }

    protected void handleDirections(GMapDirections directions, Response response) {
        if (directions.status.equalsIgnoreCase("Ok")) {
            this.fragment.drawDirections(directions);
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        DashLog.errorWithException(">>Direc", "Exception", error);
    }
}
