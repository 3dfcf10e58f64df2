/*
 * Handles the reply to a cab cancellation for BookedCabsFragment. The response carries the
 * remaining accepted-driver notifications, which replace the adapter contents, and the state view
 * switches to content or to the empty state to match. A failure is only logged and leaves the list
 * and state view untouched.
 */
package com.garlevio.cab.ui;

import android.util.Log;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.widgets.ViewState;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CancelCabCallback extends CallbacksManager.CancelableCallback {
    final BookedCabsFragment fragment;

    CancelCabCallback(BookedCabsFragment fragment, CallbacksManager callbacks) {
        callbacks.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object obj, Response response) {
        // Unchecked cast: the body must be a List of DriverRequestAcceptedNotification.
        onCancelSuccess((List<DriverRequestAcceptedNotification>) obj, response);
    }

    /**
     * The list must be non-null, since size() is called on it directly; an empty list clears the
     * adapter with a new empty list so no stale rows remain behind the empty view.
     */
    protected void onCancelSuccess(List<DriverRequestAcceptedNotification> cabHistoryResponse, Response response) {
        Log.d("<<cancelCab>>", " Success Cab  Delete");
        if (cabHistoryResponse.size() > 0) {
            fragment.stateView.setViewState(ViewState.CONTENT);
            fragment.adapter.updateItems(cabHistoryResponse, true);
        } else {
            fragment.stateView.setViewState(ViewState.EMPTY);
            fragment.adapter.updateItems(new ArrayList<DriverRequestAcceptedNotification>(), true);
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        Log.d("<<cancelCab>>", " Failure Cab  Delete");
    }
}
