/*
 * Handles the reply to the booked-cabs request. On success it stops the refresh spinner, switches
 * the state view to content or empty, and hands the list to the fragment's adapter; on failure it
 * shows the empty state and logs the error. It reaches into BookedCabsFragment's package-private
 * refreshLayout, stateView and adapter, so all three must be set before the reply arrives. The
 * callback is bound to the given CallbacksManager through a qualified super call.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fills the bookings list. showLoading is passed to updateItems unchanged.
 */
class BookedCabsCallback extends CallbacksManager.CancelableCallback {
    final BookedCabsFragment fragment;
    final boolean showLoading;

    BookedCabsCallback(BookedCabsFragment fragment, CallbacksManager callbacks, boolean showLoading) {
        // CancelableCallback is an inner class of CallbacksManager, so this qualified super call
        // supplies the outer instance.
        callbacks.super();
        this.fragment = fragment;
        this.showLoading = showLoading;
    }

    @Override
    protected void onSuccess(Object obj, Response response) {
        // Because the base type is raw, obj arrives as Object and is cast to the list type without
        // a check.
        onLoadSuccess((List<DriverRequestAcceptedNotification>) obj, response);
    }

    protected void onLoadSuccess(List<DriverRequestAcceptedNotification> cabHistoryResponse, Response response) {
        // All view updates are skipped once the fragment is detached, since its views may be gone.
        if (fragment.getActivity() != null) {
            // The pull-to-refresh spinner stops for both empty and non-empty results.
            fragment.refreshLayout.setRefreshing(false);
            if (cabHistoryResponse.size() > 0) {
                fragment.stateView.setViewState(ViewState.CONTENT);
                fragment.adapter.updateItems(cabHistoryResponse, showLoading);
            } else {
                fragment.stateView.setViewState(ViewState.EMPTY);
                // A new empty list is passed, so rows left over from an earlier load are cleared.
                fragment.adapter.updateItems(new ArrayList<DriverRequestAcceptedNotification>(), showLoading);
            }
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            // A failed load shows the empty state. The adapter's rows are left as they were.
            fragment.stateView.setViewState(ViewState.EMPTY);
            fragment.refreshLayout.setRefreshing(false);
            DashLog.errorWithException("Error", "Fetching Routes", error);
        }
    }
}
