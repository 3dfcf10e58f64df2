/*
 * Cancelable result handler for a driver rating request. On success it removes the progress
 * dialog, shows the server's msg field as a toast when present, and closes the fragment. On
 * failure it hands the error to CabBookingCallback.showFailure. Both paths stop early when the
 * fragment has no view or activity, so results arriving after the screen is gone change nothing.
 */
package com.garlevio.cab.ui;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garlevio.cab.communication.CallbacksManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RateDriverCallback extends CallbacksManager.CancelableCallback<JsonObject> {
    final RateDriverFragment fragment;

    RateDriverCallback(RateDriverFragment fragment, CallbacksManager callbacksManager) {
        // CancelableCallback is an inner class of CallbacksManager
        callbacksManager.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(JsonObject json, Response response) {
        handleSuccess(json, response);
    }

    protected void handleSuccess(JsonObject json, Response response) {
        if (fragment.getView() == null || fragment.getActivity() == null) {
            return;
        }

        ProgressDialogFragment.dismiss(fragment.getActivity());
        // A response without msg closes the screen with no toast.
        if (json.has("msg")) {
            String message = json.get("msg").getAsString();
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        fragment.close();
    }

    @Override
    protected void onFailure(RetrofitError error) {
        if (fragment.getView() == null || fragment.getActivity() == null) {
            return;
        }

        // On failure the dialog is hidden and the reason shown; the screen stays open for another
        // try.
        CabBookingCallback.showFailure(fragment.getActivity(), error);
    }
}
