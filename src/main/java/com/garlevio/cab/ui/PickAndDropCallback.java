package com.garlevio.cab.ui;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.util.RideUtils;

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
        ProgressDialogFragment.dismiss(owner.getActivity());
        // The server's "msg" tells the user the request was received.
        if (response.has("msg")) {
            Toast.makeText(owner.getActivity(), response.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFailure(final RetrofitError error) {
        ProgressDialogFragment.dismiss(owner.getActivity());
        if (error != null) {
            // Network failures get a generic toast. Server errors show the message from the
            // "detail" field for 403 and from "msg" otherwise.
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                Toast.makeText(owner.getActivity(), "Please check your internet connection and try again.",
                        Toast.LENGTH_SHORT).show();
            } else {
                Response response = error.getResponse();
                if (response != null) {
                    if (response.getStatus() == 403) {
                        RideUtils.extractErrorMessage(owner.getActivity(), response, "detail");
                    } else {
                        RideUtils.extractErrorMessage(owner.getActivity(), response, "msg");
                    }
                }
            }
        }
    }
}
