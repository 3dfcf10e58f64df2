/*
 * Receives the result of a driver request cancellation for DriverRequestFragment. On success it
 * dismisses the progress dialog, posts a refresh event and closes the fragment. On failure it
 * dismisses the dialog, logs the error and shows a short toast. Both paths do nothing once the
 * fragment has lost its activity or its view.
 */
package com.garlevio.cab.ui;

import android.util.Log;
import android.widget.Toast;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.CallbacksManager.CancelableCallback;
import com.garlevio.cab.communication.RefreshEvent;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.util.EventBusHolder;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the cancel request sent from DriverRequestFragment. The returned list is not read.
 */
class DriverRequestCancelCallback extends CancelableCallback<List<DriverRequestAcceptedNotification>> {

    final DriverRequestFragment fragment;

    DriverRequestCancelCallback(DriverRequestFragment fragment, CallbacksManager manager) {
        // The superclass is an inner class of CallbacksManager, so this qualified call ties the
        // callback to the manager passed in.
        manager.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<DriverRequestAcceptedNotification> list, Response response) {
        onCancelSuccess(list, response);
    }

    @Override
    protected void onFailure(RetrofitError error) {
        // Acts only while the fragment has both an activity and a view.
        if (fragment.getActivity() != null && fragment.getView() != null) {
            ProgressDialogFragment.dismiss(fragment.getActivity());
            Log.e("<<cancelCab>>", " Failure Cab Cancel");
            Toast.makeText(fragment.getActivity(), "Unable to cancel the booked cab.", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onCancelSuccess(List<DriverRequestAcceptedNotification> list, Response response) {
        // This uses the same guard as onFailure: with no activity or view, no refresh is posted
        // and the fragment stays open.
        if (fragment.getActivity() != null && fragment.getView() != null) {
            ProgressDialogFragment.dismiss(fragment.getActivity());
            // The refresh event is posted with a null argument, before the screen closes.
            EventBusHolder.getInstance().post(new RefreshEvent(null));
            fragment.close();
        }
    }
}
