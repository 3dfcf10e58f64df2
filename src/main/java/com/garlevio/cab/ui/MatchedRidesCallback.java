/*
 * Fills the matched rides list from the server's reply. Non-empty results switch the state view to
 * content and go to the adapter with the loader flag. Otherwise the list is cleared, the empty
 * state is shown and the book cab button fades in over 500 ms.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.Routes;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.FadeInAnimator;
import com.garlevio.cab.widgets.ViewState;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class MatchedRidesCallback extends CallbacksManager.CancelableCallback {

    final MatchedRidesFragment fragment;
    final boolean showLoader;

    MatchedRidesCallback(MatchedRidesFragment fragment, CallbacksManager manager, boolean showLoader) {
        manager.super();
        this.fragment = fragment;
        this.showLoader = showLoader;
    }

    @Override
    protected void onSuccess(Object r, Response response) {
        handleRoutes((Routes) r, response);
    }

    protected void handleRoutes(Routes routes, Response response) {
        // Replies that arrive after the fragment has left its activity are ignored.
        if (fragment.getActivity() == null) return;
        if (routes.results != null && routes.results.size() > 0) {
            fragment.stateView.setViewState(ViewState.CONTENT);
            fragment.adapter.updateItems(routes.results, showLoader);
        } else {
            fragment.stateView.setViewState(ViewState.EMPTY);
            // An empty list replaces the old results, so rides from an earlier load do not stay
            // under the empty state.
            fragment.adapter.updateItems(new ArrayList<Route>(), showLoader);
            new FadeInAnimator(fragment.bookCabButton).setDuration(500L).start();
        }
    }

    @Override
    protected void onFailure(RetrofitError r) {
        if (fragment.getActivity() == null) return;

        // A failure shows the empty state but, unlike an empty reply, leaves the adapter's items
        // as they were.
        fragment.stateView.setViewState(ViewState.EMPTY);
        new FadeInAnimator(fragment.bookCabButton).setDuration(500L).start();
        DashLog.errorWithException("Exception", "Fetch Matched rides", r);
    }
}
