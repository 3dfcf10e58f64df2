/*
 * Applies a fetched cab fare to BookCabFragment. On success it may slide up the bottom panel,
 * enables the booking button, stores the fare as JSON in preferences and refreshes the fare
 * display. On failure the booking button loses its listener, so booking stays possible only after
 * a fare has arrived.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.CabFare;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.Preferences;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CabFareCallback extends CallbacksManager.CancelableCallback {

    final BookCabFragment owner;

    CabFareCallback(BookCabFragment owner, CallbacksManager callbacks) {
        callbacks.super();
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Object response, Response rawResponse) {
        applyCabFare((CabFare) response, rawResponse);
    }


    protected void applyCabFare(CabFare response, Response rawResponse) {
        // Skips everything when the fragment is detached or its view is gone, because the fields
        // used below belong to the view.
        if (owner.getActivity() != null && owner.getView() != null) {

            // Example: a start point containing "Islamabad" lowercases to a match and slides the
            // bottom panel up; any other city leaves it as it is.
            if (owner.startPoint.getText().toString().toLowerCase().matches(".*lahore.*|.*rawalpindi.*|.*islamabad.*")) {
                owner.slideUpBottom();
            }
            owner.bookCabButton.setOnClickListener(owner);
            if (response != null) {
                // Saved under "_cab_fare" before updateFare runs.
                Preferences.saveString(owner.getActivity(), "_cab_fare", JsonHelper.toJson(response));
                DashLog.debug("Cab fare >> ", JsonHelper.toJson(response));
                owner.updateFare();
            }
            // Runs even when the response is null.
            owner.updateFareText();
        }
    }

    @Override
    protected void onFailure(RetrofitError retrofitError) {
        DashLog.debug("getCabFare>>", "Fail");
        owner.bookCabButton.setOnClickListener(null);
    }
}
