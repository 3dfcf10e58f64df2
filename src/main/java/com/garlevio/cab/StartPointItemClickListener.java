/*
 * Reacts to a pick from the start-point suggestion list. It hides the keyboard, puts the chosen
 * description in the start field, and requests place details. The reply goes to a
 * StartPlaceDetailsCallback, which updates the activity.
 */
package com.garlevio.cab;

import android.view.View;
import android.widget.AdapterView;

import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.util.KeyboardUtils;

class StartPointItemClickListener implements AdapterView.OnItemClickListener {
    final TabbedActivity activity;

    StartPointItemClickListener(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtils.hideKeyboard(activity.startPointView);

        String place_id;
        // Get the data item associated with the specified position
        // in the data set.
        GooglePlaces.Prediction item = (GooglePlaces.Prediction) parent
                .getItemAtPosition(position);

        // When the prediction carries an event, its description and place_id win; otherwise the
        // prediction's description and placeId are used.
        if (item.event != null) {
            activity.startPointView.setText(item.event.getDescription());
            place_id = item.event.place_id;
        } else {
            activity.startPointView.setText(item.description);
            place_id = item.placeId;
        }
        final StartPlaceDetailsCallback callback = new StartPlaceDetailsCallback(this, activity.callbacksManager);
        // The callback is attached to the activity before the request is issued, and the same
        // instance receives the reply.
        activity.attachCallback(callback).getPlaceDetails("YOUR_GOOGLE_PLACES_API_KEY", place_id,
                callback);
    }
}
