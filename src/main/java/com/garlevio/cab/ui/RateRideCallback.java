/*
 * Cancelable result handler for a ride review. Success removes the progress dialog, posts a
 * RefreshEvent with no payload on the shared bus, and closes the fragment. Failure removes the
 * dialog and, while the fragment still has an activity, shows an error asking the user to check
 * the connection. Unlike the driver callback, success does not check that the fragment is still
 * attached.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.RefreshEvent;
import com.garlevio.cab.communication.response.Review;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.DialogHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RateRideCallback extends CallbacksManager.CancelableCallback<Review> {
    final RateRouteFragment fragment;

    RateRideCallback(RateRouteFragment fragment, CallbacksManager callbacksManager) {
        callbacksManager.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Review review, Response response) {
        handleReviewSaved(review, response);
    }

    protected void handleReviewSaved(Review review, Response response) {
        ProgressDialogFragment.dismiss(fragment.getActivity());
        EventBusHolder.getInstance().post(new RefreshEvent(null));
        fragment.close();
    }

    @Override
    protected void onFailure(RetrofitError error) {
        ProgressDialogFragment.dismiss(fragment.getActivity());
        if (fragment.getActivity() != null) {
            DialogHelper.showErrorMessage(fragment.getActivity(), "", "Could not submit review.\nCheck your internet connection and try again.");
        }
    }
}
