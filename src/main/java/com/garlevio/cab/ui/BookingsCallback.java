/*
 * Receives the booked-rides response and drives the fragment's views from it. A non-empty result
 * shows the list, while an empty result or a failure shows the empty state. Both paths stop the
 * refresh spinner, but only while the fragment is still attached.
 */
package com.garlevio.cab.ui;

import android.view.View;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.BookedRoutes;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class BookingsCallback extends CallbacksManager.CancelableCallback<BookedRoutes>{

    final MyBookingFragment fragment;
    final boolean forceReload;

    BookingsCallback(MyBookingFragment fragment, CallbacksManager manager, boolean forceReload) {
        // CancelableCallback is an inner class of CallbacksManager, so each callback has to be
        // bound to a manager instance through manager.super().
        manager.super();
        this.fragment = fragment;
        this.forceReload = forceReload;
    }

    @Override
    protected void onSuccess(BookedRoutes data, Response response) {
        handleBookings(data, response);

    }

    protected void handleBookings(BookedRoutes data, Response response) {
        // The fragment may have been detached before the reply arrives; with no activity, none of
        // its views are touched.
        if (fragment.getActivity() != null){
            fragment.refreshLayout.setRefreshing(false);
            if (data.results.size() > 0) {
                fragment.multiStateView.setViewState(ViewState.CONTENT);
                fragment.adapter.updateItems(data.results,forceReload);
            } else {
                fragment.multiStateView.setViewState(ViewState.EMPTY);
                View empty = fragment.multiStateView.getView(ViewState.EMPTY);
                if (empty != null) {
                    // Tapping the empty view calls the fragment's onClick, which opens the tabbed
                    // screen.
                    empty.setOnClickListener(fragment);
                }
                // The adapter is given an empty list, together with the same forceReload flag as
                // the non-empty branch.
                fragment.adapter.updateItems(new ArrayList(), forceReload);
            }
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            fragment.multiStateView.setViewState(ViewState.EMPTY);
            View empty = fragment.multiStateView.getView(ViewState.EMPTY);
            if (empty != null) {
                empty.setOnClickListener(fragment);
            }
            fragment.refreshLayout.setRefreshing(false);
            DashLog.errorWithException("Error", "Fetching Routes", error);
        }
    }
}
