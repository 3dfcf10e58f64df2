/*
 * Reacts to a tap on an end-place suggestion in BookCabFragment. It hides the keyboard, writes the
 * suggestion's description into the end-point field, and requests the place's details through an
 * EndLocationDetailsCallback that receives this listener. The request goes through the places
 * service chosen for that callback.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.AdapterView;

import com.garlevio.cab.communication.response.GooglePlaces.Prediction;
import com.garlevio.cab.util.KeyboardUtils;

import java.util.Objects;

/**
 * Fills the end-point field from the tapped suggestion, then fetches that place's coordinates.
 */
class EndPlaceSuggestionClickListener implements AdapterView.OnItemClickListener {

    final BookCabFragment owner;

    EndPlaceSuggestionClickListener(BookCabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        KeyboardUtils.hideKeyboard(owner.endPoint);
        // The adapter's items must be Prediction objects, or this cast fails.
        Prediction prediction = (Prediction) adapterView.getItemAtPosition(position);
        owner.endPoint.setText(prediction.description);
        // Fails fast with NullPointerException if the fragment has no CallbacksManager. The same
        // callback also selects the service.
        final EndLocationDetailsCallback cb = new EndLocationDetailsCallback(this, Objects.requireNonNull(owner.callbacks));
        owner.placesService(cb).getPlaceDetails("YOUR_GOOGLE_PLACES_API_KEY",
                prediction.placeId,
                cb
        );

    }


}
