/*
 * Click handler for BookCabFragment's start-place suggestion list. Each tapped item is a Google
 * Places prediction: its description fills the start field, and its place id starts a details
 * request. That request is answered through a LocationDetailsCallback built from this listener and
 * the owner's callbacks manager.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.AdapterView;

import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.util.KeyboardUtils;

import java.util.Objects;

class StartPlaceSuggestionClickListener implements AdapterView.OnItemClickListener {
    final BookCabFragment owner;

    StartPlaceSuggestionClickListener(BookCabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden before the chosen prediction is written into the start field.
        KeyboardUtils.hideKeyboard(owner.startPoint);
        // The cast assumes the adapter holds only predictions; any other item type throws
        // ClassCastException.
        GooglePlaces.Prediction prediction = (GooglePlaces.Prediction) parent.getItemAtPosition(position);
        // we have the place id..
        owner.startPoint.setText(prediction.description);
        // requireNonNull throws NullPointerException here if owner.callbacks is null, so no
        // details request is sent in that case.
        LocationDetailsCallback callback = new LocationDetailsCallback(this, Objects.requireNonNull(owner.callbacks));
        // The same callback instance goes to placesService and to getPlaceDetails.
        owner.placesService(callback).getPlaceDetails("YOUR_GOOGLE_PLACES_API_KEY", prediction.placeId, callback);
    }
}
