/*
 * Reacts to a pick from the end-point suggestion list. It hides the keyboard, writes the chosen
 * description into the end field, and starts a place-details request. The reply goes to an
 * EndPlaceDetailsCallback, which updates the activity.
 */
package com.garlevio.cab;

import android.view.View;
import android.widget.AdapterView;

import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.util.KeyboardUtils;

class EndPointItemClickListener implements AdapterView.OnItemClickListener {
    final TabbedActivity activity;

    EndPointItemClickListener(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtils.hideKeyboard(activity.endPointView);
        String place_id;
        // Get the data item associated with the specified position
        // in the data set.
        GooglePlaces.Prediction item = (GooglePlaces.Prediction) parent.getItemAtPosition(position);
        // An attached event supplies both the shown text and the place id; otherwise the
        // prediction's own description and placeId are used.
        if (item.event != null) {
            activity.endPointView.setText(item.event.getDescription());
            place_id = item.event.place_id;
        } else {
            activity.endPointView.setText(item.description);
            place_id = item.placeId;
        }
        final EndPlaceDetailsCallback callback = new EndPlaceDetailsCallback(this, activity.callbacksManager);
        // attachCallback returns the object that performs the request, and the same callback is
        // passed along to receive the reply.
        activity.attachCallback(callback).getPlaceDetails("YOUR_GOOGLE_PLACES_API_KEY", place_id,
                callback);
    }

}
