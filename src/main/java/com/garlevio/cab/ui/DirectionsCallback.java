/*
 * Handles the driving directions reply for a matched rides search. On an OK status it takes the
 * distance text of the first leg of the first route, stores it in kilometres on the fragment's
 * route and then fetches matched rides. A failed request shows the empty state and fades in the
 * book cab button over 500 ms, and it is logged.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.FadeInAnimator;
import com.garlevio.cab.util.RideUtils;
import com.garlevio.cab.widgets.ViewState;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DirectionsCallback extends CallbacksManager.CancelableCallback {

    final MatchedRidesFragment fragment;

    DirectionsCallback(MatchedRidesFragment fragment, CallbacksManager manager) {
        // CancelableCallback is an inner class of CallbacksManager, so the manager must be
        // supplied as its enclosing instance.
        manager.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object r, Response response) {
        handleDirections((GMapDirections) r, response);
    }

    protected void handleDirections(GMapDirections r, Response response) {
        // Any status other than OK fetches nothing and shows the empty state, as a failure does.
        if (r.status.equalsIgnoreCase("Ok")) {
            // Only the first route and its first leg are read.
            String stringDistance = r.routes.get(0).legs.get(0).distance.text;
            double distance = RideUtils.parseDistanceKm(stringDistance);
            fragment.route.distance = distance;
            fragment.loadMatchedRides(true);
        } else {
            fragment.stateView.setViewState(ViewState.EMPTY);
            new FadeInAnimator(fragment.bookCabButton).setDuration(500L).start();
        }
    }

    @Override
    protected void onFailure(RetrofitError r) {
        fragment.stateView.setViewState(ViewState.EMPTY);
        new FadeInAnimator(fragment.bookCabButton).setDuration(500L).start();
        DashLog.errorWithException(">>Direc", "Exception", r);
    }
}
