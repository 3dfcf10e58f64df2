/*
 * Delivers the upcoming-events reply to UpcomingEventsFragment and does nothing while the fragment
 * is detached. Any reply or failure stops the pull-to-refresh spinner. A non-empty result shows
 * the list, while an empty result or a failure shows the empty state. forceRefresh is fixed at
 * construction and handed to the adapter's updateItems.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.CallbacksManager.CancelableCallback;
import com.garlevio.cab.communication.response.GarlevioEvent;
import com.garlevio.cab.communication.response.GarlevioEvents;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UpcomingEventsCallback extends CancelableCallback<GarlevioEvents> {

    final UpcomingEventsFragment fragment;
    /**
     * Carried from loadEvents so the adapter learns whether this load was forced.
     */
    final boolean forceRefresh;

    UpcomingEventsCallback(UpcomingEventsFragment fragment, CallbacksManager manager, boolean forceRefresh) {
        manager.super();
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected void onSuccess(GarlevioEvents events, Response response) {
        onEventsLoaded(events, response);
    }

    @Override
    protected void onFailure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.multiStateView.setViewState(ViewState.EMPTY);
            DashLog.errorWithException("Error", "Fetching Routes", error);
        }
    }

    protected void onEventsLoaded(GarlevioEvents events, Response response) {
        if (fragment.getActivity() != null) {
            fragment.refreshLayout.setRefreshing(false);
            // events and its results must be non-null here; the size check only tells an empty
            // list from a filled one.
            if (events.results.size() > 0) {
                fragment.multiStateView.setViewState(ViewState.CONTENT);
                fragment.eventsAdapter.updateItems(events.results, forceRefresh);
            } else {
                fragment.multiStateView.setViewState(ViewState.EMPTY);
                // Clearing the adapter keeps rows from an earlier load from staying behind the
                // empty state.
                fragment.eventsAdapter.setItems(new ArrayList<GarlevioEvent>());
            }
        }
    }
}
