/*
 * Caches the name and location views of one place row and stores itself as the row's tag, so a
 * recycled row is rebound without looking the views up again.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.TextView;

import com.garlevio.cab.R;

class PlaceViewHolder {
    final TextView nameView;
    final TextView locationView;

    PlaceViewHolder(View view) {
        nameView = (TextView) view.findViewById(R.id.places_name);
        locationView = (TextView) view.findViewById(R.id.places_location);
        view.setTag(this);
    }
}
