/*
 * Recomputes the shown fare when the seat count changes, as the route fare times the seats chosen,
 * e.g. a fare of 50 with 3 seats shows 150.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.AdapterView;

import com.garlevio.cab.R;

class SeatsSelectedListener implements AdapterView.OnItemSelectedListener {
    final RouteDetailFragment fragment;

    SeatsSelectedListener(RouteDetailFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        int seats = Integer.valueOf(fragment.seatsSpinner.getSelectedItem().toString());
        // The spinner entry is the seat number as text, so it parses straight to the multiplier.
        fragment.fareView.setText(String.format(fragment.activity.getString(R.string.distance_and_rupees_label), fragment.route.route_fare * seats, fragment.route.no_of_available_seats, String.format("%.2f", fragment.route.distance)));

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
