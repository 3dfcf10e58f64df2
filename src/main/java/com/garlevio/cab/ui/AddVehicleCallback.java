/*
 * Handles the reply to an add-vehicle request made from an AddVehicleDialogFragment. Success and
 * most failures end the same way: the fragment's progress container is hidden, its progress
 * animation is stopped and the dialog is dismissed. Success also posts an AddNewVehicleEvent on
 * the shared event bus. A failure shows a connection toast, or passes the error response to
 * RideUtils.extractErrorMessage.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.Toast;

import com.garlevio.cab.communication.AddNewVehicleEvent;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.CallbacksManager.CancelableCallback;
import com.garlevio.cab.communication.response.Vehicle;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.RideUtils;
import com.garlevio.cab.util.EventBusHolder;

import retrofit.RetrofitError;
import retrofit.client.Response;

class AddVehicleCallback extends CancelableCallback<Vehicle> {

    final AddVehicleDialogFragment fragment;

    AddVehicleCallback(AddVehicleDialogFragment fragment, CallbacksManager manager) {
        // CancelableCallback is an inner class of CallbacksManager, so the enclosing manager
        // instance has to be supplied through this qualified super call.
        manager.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Vehicle vehicle, Response response) {
        onVehicleAdded(vehicle, response);
    }

    @Override
    protected void onFailure(RetrofitError error) {
        // Failure handling is skipped entirely while the fragment is detached, because the toast
        // and error extraction need its activity.
        if (fragment.getActivity() != null) {
            fragment.progressContainer.setVisibility(View.GONE);
            fragment.cancelProgressAnimation();
            if (error != null) {
                // Network-kind errors dismiss and return early, so the status-code branch below
                // only runs for other error kinds.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    DashLog.debug("Add Vehical Error>>", JsonHelper.toJson(error.toString()));
                    Toast.makeText(fragment.activity, "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    fragment.dismiss();
                    return;
                }else {
                    Response response = error.getResponse();
                    if (response != null) {
                        // The key handed to extractErrorMessage is "detail" for a 403 response and
                        // "msg" for any other status.
                        if (response.getStatus() == 403) {
                            RideUtils.extractErrorMessage(fragment.getActivity(), response, "detail");
                        }
                        else {
                            RideUtils.extractErrorMessage(fragment.getActivity(), response, "msg");
                        }
                    }
                }
            }
            // Reached for a null error and for non-network errors, whether or not a message was
            // extracted.
            fragment.dismiss();
        }
    }

    /**
     * Neither the vehicle nor the response is read; only the fact of success is broadcast through
     * AddNewVehicleEvent.
     */
    protected void onVehicleAdded(Vehicle vehicle, Response response) {
        fragment.progressContainer.setVisibility(View.GONE);
        fragment.cancelProgressAnimation();
        EventBusHolder.getInstance().post(new AddNewVehicleEvent());
        fragment.dismiss();
    }
}
