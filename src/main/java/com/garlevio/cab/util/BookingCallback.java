/*
 * Handles the server's reply to an accept or decline sent from RouteBookingDialog: on success and
 * on failure alike it hides the dialog's progress overlay, stops the flip animation and dismisses
 * the dialog.
 */
package com.garlevio.cab.util;

import android.view.View;

import com.google.gson.JsonObject;
import com.garlevio.cab.communication.CallbacksManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class BookingCallback extends CallbacksManager.CancelableCallback<JsonObject> {
    final RouteBookingDialog owner;


    BookingCallback(RouteBookingDialog routeBookingDialog, CallbacksManager callbacksManager) {
        // Qualified super call: CancelableCallback is an inner class, so it needs the enclosing
        // CallbacksManager instance.
        callbacksManager.super();
        owner = routeBookingDialog;
    }

    @Override
    protected void onSuccess(JsonObject jsonElement, Response response) {
        handleSuccess(jsonElement, response);
    }

    /**
     * Success only logs the JSON body; the returned content is not inspected.
     */
    protected void handleSuccess(JsonObject jsonElement, Response response) {
        DashLog.debug(">>BookingRespond", jsonElement.toString());
        owner.progressContainer.setVisibility(View.GONE);
        owner.cancelFlipAnimation();
        owner.dismiss();
    }

    @Override
    protected void onFailure(RetrofitError error) {
        DashLog.errorWithException("Exception", ">>BookingRespond", error);
        owner.progressContainer.setVisibility(View.GONE);
        owner.cancelFlipAnimation();
        owner.dismiss();
    }
}
