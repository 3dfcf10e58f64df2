/*
 * Handles the server's reply to a route deletion. On success it shows the returned "msg" text as a
 * toast and reloads the routes list; on failure it only logs.
 */
package com.garlevio.cab.ui;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.util.DashLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteRouteCallback extends CallbacksManager.CancelableCallback<JsonObject>{

    final MyRoutesFragment fragment;

    DeleteRouteCallback(MyRoutesFragment fragment, CallbacksManager manager) {
        manager.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(JsonObject data, Response response) {
        handleDeleteResponse(data, response);

    }

    protected void handleDeleteResponse(JsonObject data, Response response) {
        DashLog.debug("Route Delete>>", "Success");
        if(fragment.getActivity() != null){
            // The reply body is expected to hold a string "msg" member, which becomes the toast
            // text.
            String message = data.get("msg").getAsString();
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
            // The forced reload fetches the list again, so it shows the server's state after the
            // delete.
            fragment.loadRoutes(true);
            DashLog.debug("Route Delete message ", message);
        }

    }

    @Override
    protected void onFailure(RetrofitError error) {
        if(fragment.getActivity() != null){
            DashLog.debug("Route Delete Error>>", " fail "+error);
        }
    }
}
