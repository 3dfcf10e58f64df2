/*
 * Fills the event rides list from the server's reply. Results go to the adapter and switch the
 * state view to content. A null or empty result list, or a failed request, shows the empty state,
 * hides the not-found text and shows a no-route message instead.
 */
package com.garlevio.cab.ui;

import android.view.View;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Routes;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

import retrofit.RetrofitError;
import retrofit.client.Response;

class EventRidesCallback extends CallbacksManager.CancelableCallback {

    final MatchedRidesFragment fragment;
    final boolean showLoader;

    EventRidesCallback(MatchedRidesFragment fragment, CallbacksManager manager, boolean showLoader) {
        manager.super();
        this.fragment = fragment;
        this.showLoader = showLoader;
    }

    @Override
    protected void onSuccess(Object r, Response response) {
        handleEventRoutes((Routes) r, response);
    }

    protected void handleEventRoutes(Routes routes, Response response) {
        // A fragment detached from its activity has nothing to update, so the reply is dropped.
        if (fragment.getActivity() == null) return;
        // Logs the result count, which is 0 when results is null.
        DashLog.debug(">>Matched", (routes.results != null ? routes.results.size() : 0) + "");
        if (routes.results != null && routes.results.size() > 0) {
            fragment.stateView.setViewState(ViewState.CONTENT);
            fragment.adapter.updateItems(routes.results, showLoader);
        } else {
            // On an empty reply the adapter keeps whatever items it already held.
            fragment.stateView.setViewState(ViewState.EMPTY);
            // These text views are assigned only in onViewCreated, so they can still be null here.
            if ((fragment.notFoundView != null) && (fragment.noRouteView != null)) {
                fragment.notFoundView.setVisibility(View.GONE);
                fragment.noRouteView.setText("No one has posted a route yet.");
            }
        }

    }

    @Override
    protected void onFailure(RetrofitError r) {
        if (fragment.getActivity() == null) return;

        fragment.stateView.setViewState(ViewState.EMPTY);
        if ((fragment.notFoundView != null) && (fragment.noRouteView != null)) {
            fragment.notFoundView.setVisibility(View.GONE);
            fragment.noRouteView.setText("No one has posted a route yet.");
        }
        DashLog.errorWithException("Exception", "Fetch Matched rides", r);
    }
}
