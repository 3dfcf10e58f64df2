/*
 * Stores the fetched route on the chat fragment and redraws its header with the route's addresses;
 * a null route leaves the fragment as it was.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.DashLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RouteDetailCallback extends CallbacksManager.CancelableCallback {
    final ChatFragment chatFragment;
    RouteDetailCallback(ChatFragment fragment, CallbacksManager callbacksManager) {
        // Qualified super call that binds this inner-class callback to the fragment's manager.
        callbacksManager.super();
        chatFragment = fragment;
    }

    @Override
    protected void onSuccess(Object model, Response response) {
        showRouteDetail((Route) model, response);
    }

    protected void showRouteDetail(Route route, Response response) {
        if (route != null) {
            DashLog.debug("Rourte detail>>", route.toString());
            // updateViews reads this field, so it must be set first.
            chatFragment.route = route;
            chatFragment.updateViews();
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {

    }
}
