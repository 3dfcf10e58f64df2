/*
 * Receives the reply to the drivers request made by FindCaptainsFragment.loadDrivers and hands it
 * back to that fragment. On success and on failure alike it ends in showDrivers, so the map is set
 * up either way.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Drivers;
import com.garlevio.cab.util.DashLog;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DriversCallback extends CallbacksManager.CancelableCallback {
    final FindCaptainsFragment fragment;

    DriversCallback(FindCaptainsFragment fragment, CallbacksManager callbacks) {
        // CancelableCallback is an inner class of CallbacksManager, so the enclosing manager
        // instance must be supplied through this qualified super call.
        callbacks.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object result, Response response) {
        handleDrivers((List<Drivers>) result, response);
    }

    protected void handleDrivers(List<Drivers> drivers, Response response) {
        DashLog.debug("GetAllDrives", "Success");

        fragment.showDrivers(drivers);
    }

    @Override
    protected void onFailure(RetrofitError error) {
        // The failure is shown, and the map is unlocked on the user's position as after a reply.
        DashLog.debug("GetAllDrives", "fail");
        CabBookingCallback.showFailure(fragment.getActivity(), error);
        fragment.showDrivers(null);
    }
}
