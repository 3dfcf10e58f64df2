/*
 * Handles the reply to a ride booking made from RouteDetailFragment. Both outcomes do nothing once
 * the fragment has no activity; otherwise they first dismiss the progress dialog. Success shows a
 * confirmation dialog whose OK handler posts a BookedRideEvent and closes the fragment. Failure
 * extracts the server's "msg" error text when the error carries a response.
 */
package com.garlevio.cab.ui;

import android.support.v4.app.FragmentActivity;

import com.garlevio.cab.communication.BookRide;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.util.DialogHelper;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.RideUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

 class BookRideCallback extends CallbacksManager.CancelableCallback {

    final RouteDetailFragment fragment;

    BookRideCallback(RouteDetailFragment fragment, CallbacksManager callbacks) {
        // callbacks.super() binds this inner-class instance to the given CallbacksManager as its
        // enclosing instance.
        callbacks.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object response, Response httpResponse) {
        // The cast expects the booking endpoint's response type; any other type throws
        // ClassCastException.
        onBookingSuccess((BookRide.BookRideResponse) response, httpResponse);
    }

    protected void onBookingSuccess(BookRide.BookRideResponse response, Response httpResponse) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ProgressDialogFragment.dismiss(activity);
            DashLog.debug(fragment.tag, httpResponse.toString());
            DialogHelper.showErrorDialog(fragment.getActivity(), "Success", "Your request has been sent to the driver.", new BookRideDialogCallback(this));
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            retrofit.client.Response response = error.getResponse();
            if (response != null) {
                RideUtils.extractErrorMessage(fragment.getActivity(), response, "msg");
            }
            ProgressDialogFragment.dismiss(activity);
            DashLog.debug(fragment.tag, "Error" + error);
        }
    }
}
