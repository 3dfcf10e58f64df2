/*
 * Works in two steps. The click fills startPoint at once, and the coordinate arrives later from an
 * asynchronous Places details request. That request is answered by an anonymous CancelableCallback
 * of the fragment's callbacks manager. This class changes startLatLng only when a complete reply
 * comes back; a failed request is only logged.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.GooglePlaceDetails;
import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.KeyboardUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fills the start field from the tapped suggestion, then takes that place's coordinates as the
 * start point.
 */
class StartPointItemClickListener implements AdapterView.OnItemClickListener {
    final PickAndDropFragment fragment;

    StartPointItemClickListener(PickAndDropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtils.hideKeyboard(fragment.startPoint);
        GooglePlaces.Prediction prediction = (GooglePlaces.Prediction) parent.getItemAtPosition(position);
        fragment.startPoint.setText(prediction.description);
        // Built as an inner instance of fragment.callbacks, so that manager owns it. The same
        // object goes to placesService and to the request.
        CallbacksManager.CancelableCallback<GooglePlaceDetails> callback = fragment.callbacks.new CancelableCallback<GooglePlaceDetails>() {
            @Override
            protected void onSuccess(GooglePlaceDetails details, Response response) {
                // Incomplete details are ignored, and the start point stays unpicked.
                if (details != null && details.result != null && details.result.geometry != null && details.result.geometry.location != null)
                    fragment.startLatLng = new LatLng(details.result.geometry.location.lat, details.result.geometry.location.lng);
            }

            @Override
            protected void onFailure(RetrofitError error) {
                DashLog.errorWithException("Exception", "Fetch Location detail", error);
            }
        };
        fragment.placesService(callback).getPlaceDetails("YOUR_GOOGLE_PLACES_API_KEY", prediction.placeId, callback);
    }
}
