/*
 * Handles the server reply to saving a route. On success the saved route is put under "_route" in
 * a RefreshEvent and posted on the shared event bus. The progress dialog is then dismissed and the
 * current activity finishes.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.RefreshEvent;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.RideUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PostRouteCallback extends CallbacksManager.CancelableCallback {
    final RouteMapFragment mapFragment;

    PostRouteCallback(RouteMapFragment routeMapFragment, CallbacksManager callbacksManager) {
        // CancelableCallback is an inner class of CallbacksManager, so this qualified super call
        // ties the callback to the given manager.
        callbacksManager.super();
        this.mapFragment = routeMapFragment;
    }

    @Override
    protected void onSuccess(Object data, Response response) {
        onRouteSaved((Route) data, response);
    }

    protected void onRouteSaved(Route data, Response response) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("_route", data);
        EventBusHolder.getInstance().post(new RefreshEvent(bundle));
        ProgressDialogFragment.dismiss(this.mapFragment.getActivity());
        this.mapFragment.getActivity().finish();
    }

    @Override
    protected void onFailure(RetrofitError error) {
        // Failures are ignored once the fragment is detached. An error with no HTTP response only
        // dismisses the progress dialog; otherwise the response goes to
        // RideUtils.extractErrorMessage with the key "msg".
        if (this.mapFragment.getActivity() != null) {
            ProgressDialogFragment.dismiss(this.mapFragment.getActivity());
            Response r = error.getResponse();
            if (r != null) {
                RideUtils.extractErrorMessage(this.mapFragment.getActivity(), r, "msg");
            }
        }
    }
}
