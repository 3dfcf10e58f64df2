/*
 * Handles the result of a cab booking request for BookCabFragment. On success it dismisses the
 * progress dialog and opens the searching-for-drivers screen with the returned booking; on failure
 * it dismisses the dialog and reports the cause. The CallbacksManager passed to the constructor is
 * the enclosing instance that manages cancellation.
 */
package com.garlevio.cab.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.CabBooking;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.RideUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CabBookingCallback extends CallbacksManager.CancelableCallback {

    final BookCabFragment owner;

    CabBookingCallback(final BookCabFragment fragment, final CallbacksManager callbacks) {
        // callbacks.super() makes the given CallbacksManager the enclosing instance of this
        // inner-class subclass.
        callbacks.super();
        this.owner = fragment;
    }

    @Override
    protected void onSuccess(Object response, Response rawResponse) {
        // The cast assumes the request returns a CabBooking; any other type throws
        // ClassCastException.
        onBookingSuccess((CabBooking) response, rawResponse);
    }

    protected void onBookingSuccess(CabBooking response, Response rawResponse) {
        // Dismissed before navigating so the dialog does not stay over the next screen.
        ProgressDialogFragment.dismiss(owner.getActivity());
        Navigator.openSearchingForDrivers(owner.getActivity(), response);
    }


    @Override
    protected void onFailure(final RetrofitError error) {
        showFailure(owner.getActivity(), error);
    }

    /**
     * Dismisses the progress dialog and shows why a request failed.
     */
    static void showFailure(final FragmentActivity activity, final RetrofitError error) {
        ProgressDialogFragment.dismiss(activity);
        // Network errors get a fixed toast; other kinds show a message read from the response
        // body's "detail" field for status 403 and "msg" otherwise. A null error or a missing
        // response only closes the dialog.
        if (error != null) {
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                Toast.makeText(activity, "Please check your internet connection and try again.",
                        Toast.LENGTH_SHORT).show();
            } else {
                Response response = error.getResponse();
                if (response != null) {
                    if (response.getStatus() == 403) {
                        RideUtils.extractErrorMessage(activity, response, "detail");
                    } else {
                        RideUtils.extractErrorMessage(activity, response, "msg");
                    }
                }
            }
        }
    }
}
