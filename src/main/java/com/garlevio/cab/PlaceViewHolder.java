/*
 * Holds a suggestion row's name and location text views and stores itself as the row's tag, so a
 * recycled row reuses it.
 */
package com.garlevio.cab;

import android.view.View;
import android.widget.TextView;

class PlaceViewHolder {
    final TextView locationView, nameView;

    PlaceViewHolder(final View view) {
        nameView = (TextView) view.findViewById(R.id.places_name);
        locationView = (TextView) view.findViewById(R.id.places_location);

        view.setTag(this);
    }
}
