/*
 * Receives the reviews for ReviewsFragment, fills its adapter and switches its MultiStateView
 * between content and empty.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Reviews;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.widgets.ViewState;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends an inner class of CallbacksManager, so it must be built on an owning manager instance,
 * hence callbacks.super().
 */
class ReviewsCallback extends CallbacksManager.CancelableCallback {
    final ReviewsFragment reviewsFragment;

    ReviewsCallback(ReviewsFragment reviewsFragment, CallbacksManager callbacks) {
        callbacks.super();
        this.reviewsFragment = reviewsFragment;
    }

    @Override
    protected void onSuccess(Object o, Response response) {
        showReviews((Reviews) o, response);
    }

    protected void showReviews(Reviews reviews, Response response) {
        DashLog.debug(">>Review", "Fetch Reviews " + JsonHelper.toJson(reviews));
        // A null list and an empty list are treated alike: the adapter is cleared and the empty
        // state is shown.
        if (reviews.results != null && reviews.results.size() > 0) {
            reviewsFragment.adapter.updateItems(reviews.results, true);
            reviewsFragment.stateView.setViewState(ViewState.CONTENT);
        } else {
            reviewsFragment.adapter.setItems(new ArrayList<>());
            reviewsFragment.stateView.setViewState(ViewState.EMPTY);
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        DashLog.errorWithException(">>Review", "Exception Fetch Reviews", error);
        // Failures also show the empty state, so they look the same to the user as having no
        // reviews.
        reviewsFragment.stateView.setViewState(ViewState.EMPTY);
    }
}
