/*
 * Handles the reply to the routes request that RecentRoutesFragment.loadRoutes starts, one
 * callback per request. Each reply stops the spinner, then shows the routes or the empty state. A
 * failure is logged. It reads the fragment's refreshLayout, multiStateView and adapter fields
 * directly.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Writes the result into the fragment's views without an attach check. Those views must still
 * exist.
 */
class RecentRoutesCallback extends CallbacksManager.CancelableCallback<List<Route>> {
    final RecentRoutesFragment fragment;
    /**
     * The animate flag from loadRoutes: false for the first load, true for a swipe. It becomes the
     * second argument of updateItems.
     */
    final boolean showLoading;

    RecentRoutesCallback(RecentRoutesFragment fragment, CallbacksManager manager, boolean showLoading) {
        manager.super();
        this.fragment = fragment;
        this.showLoading = showLoading;
    }

    @Override
    protected void onSuccess(List<Route> routes, Response response) {
        handleRoutes(routes, response);
    }

    protected void handleRoutes(List<Route> routes, Response response) {
        // The refresh spinner is stopped on every path.
        fragment.refreshLayout.setRefreshing(false);
        // A null list and an empty one are handled alike: empty state, and the adapter is cleared.
        if (routes != null && routes.size() > 0) {
            fragment.multiStateView.setViewState(ViewState.CONTENT);
            // Only a list with at least one route reaches updateItems. For example, three routes
            // after a swipe call updateItems(routes, true).
            fragment.adapter.updateItems(routes, showLoading);
        } else {
            fragment.multiStateView.setViewState(ViewState.EMPTY);
            // A new list is set, so the adapter holds no reference to the empty or null reply.
            fragment.adapter.setItems(new ArrayList<Route>());
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        fragment.refreshLayout.setRefreshing(false);
        // On failure the adapter keeps its previous items behind the empty state.
        fragment.multiStateView.setViewState(ViewState.EMPTY);
        // The RetrofitError goes to the logger with the fixed tag and message.
        DashLog.errorWithException("Error", "Fetching Routes", error);
    }
}
