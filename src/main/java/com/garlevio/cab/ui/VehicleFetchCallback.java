/*
 * Receives the user's vehicle list for PostRouteFragment and fills its spinner while the fragment
 * is still attached. selectCurrent decides whether the loaded route's vehicle is reselected.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Vehicle;
import com.garlevio.cab.util.DashLog;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class VehicleFetchCallback extends CallbacksManager.CancelableCallback {
    final PostRouteFragment fragment;
    final boolean selectCurrent;

    VehicleFetchCallback(PostRouteFragment postRouteFragment, CallbacksManager callbacksManager, boolean selectCurrent) {
        callbacksManager.super();
        this.fragment = postRouteFragment;
        this.selectCurrent = selectCurrent;
    }

    @Override
    protected void onSuccess(Object data, Response response) {
        onVehiclesFetched((ArrayList) data, response);
    }

    protected void onVehiclesFetched(ArrayList<Vehicle> data, Response response) {
        if (this.fragment.getActivity() != null) {
            // Example: two vehicles become three entries, with the add entry at index 2, and the
            // log prints 3. An empty reply shows the add label with selection off.
            if (data.size() > 0) {
                // Last spinner entry opens the add vehicle dialog
                data.add(new Vehicle(this.fragment.getString(R.string.add_vehicle)));
                this.fragment.populateVehicles(data, this.selectCurrent);
            } else {
                this.fragment.populateVehicles(new ArrayList<>(), false);
            }
            DashLog.debug("Vehicles", "" + data.size());
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        // A failed fetch is only logged, so the spinner keeps whatever it showed before.
        DashLog.errorWithException("Exception", "Fetch vehicle routes", error);
    }
}
