/*
 * Handles the reply to the past-events request that PastEventsFragment.loadPastEvents starts, with
 * one callback made per request. When a reply arrives it stops the fragment's refresh spinner and
 * switches the state view between content and empty. It writes straight into the fragment's
 * refreshLayout, stateView and adapter fields, which onViewCreated sets before the first request
 * goes out. Both success and failure are ignored once the fragment has no activity.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.CallbacksManager.CancelableCallback;
import com.garlevio.cab.communication.response.GarlevioEvents;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Applies a past-events response to the fragment's list and state view; replaceExisting is passed
 * to the adapter only when results arrive.
 */
class PastEventsCallback extends CancelableCallback {
    final PastEventsFragment fragment;
    /**
     * Copied from the loadPastEvents call that made this callback. It is true for both the first
     * load and a swipe refresh.
     */
    final boolean replaceExisting;

    PastEventsCallback(PastEventsFragment fragment, 
                        CallbacksManager callbacksManager, 
                        boolean replaceExisting) {
        // CancelableCallback is an inner class of CallbacksManager, so its constructor needs an
        // enclosing instance.
        callbacksManager.super();
        this.fragment = fragment;
        this.replaceExisting = replaceExisting;
    }

    @Override
    protected void onSuccess(Object model, Response response) {
        // The raw callback type hands over an Object, so this cast requires that the request was
        // parsed into GarlevioEvents.
        handleSuccess((GarlevioEvents) model, response);
    }

    protected void handleSuccess(GarlevioEvents model, Response response) {
        // The response can arrive after the fragment is detached; the views are then left alone.
        if (fragment.getActivity() != null) {
            fragment.refreshLayout.setRefreshing(false);
            // An empty result list clears the adapter and shows the empty state, whatever
            // replaceExisting is.
            if (model.results.size() > 0) {
                // model.results is read without a null check, so a successful reply must carry a
                // results list, even an empty one.
                fragment.stateView.setViewState(ViewState.CONTENT);
                fragment.adapter.updateItems(model.results, replaceExisting);
            } else {
                fragment.stateView.setViewState(ViewState.EMPTY);
                fragment.adapter.setItems(new ArrayList<>());
            }
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            fragment.refreshLayout.setRefreshing(false);
            // A failure shows the empty state but does not clear the adapter's current items.
            fragment.stateView.setViewState(ViewState.EMPTY);
            // The RetrofitError is handed to the logger along with the fixed tag and message.
            DashLog.errorWithException("Error", "Fetching Routes", error);
        }
    }
}
