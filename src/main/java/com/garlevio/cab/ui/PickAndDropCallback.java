/*
 * Handles the reply to a pick-and-drop request for PickAndDropFragment. On success it shows the
 * server's message, if there is one, as a short toast. On failure it hands the error to
 * CabBookingCallback.showFailure.
 */
package com.garlevio.cab.ui;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garlevio.cab.communication.CallbacksManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of a pick-and-drop request. The progress dialog is dismissed on both success and failure.
 */
class PickAndDropCallback extends CallbacksManager.CancelableCallback<JsonObject> {

    final PickAndDropFragment owner;

    PickAndDropCallback(final PickAndDropFragment fragment, final CallbacksManager callbacks) {
        callbacks.super();
        this.owner = fragment;
    }

    @Override
    protected void onSuccess(JsonObject response, Response rawResponse) {
        // Dismissed before the msg check, so the dialog closes even when the reply has no message.
        ProgressDialogFragment.dismiss(owner.getActivity());
        // The server's "msg" tells the user the request was received.
        if (response.has("msg")) {
            // getAsString needs "msg" to be a JSON primitive. The fragment's activity is the
            // toast's context.
            Toast.makeText(owner.getActivity(), response.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFailure(final RetrofitError error) {
        CabBookingCallback.showFailure(owner.getActivity(), error);
    }
}
