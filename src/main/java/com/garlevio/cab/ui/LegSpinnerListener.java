/*
 * Shows a route leg's details in BookCabFragment whenever the spinner selection changes, unless
 * the fare is admin-calculated. The selected position is ignored, so the details shown are always
 * those of the leg given at construction.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.AdapterView;

import com.garlevio.cab.communication.response.GMapDirections.Leg;

class LegSpinnerListener implements AdapterView.OnItemSelectedListener {

    final BookCabFragment owner;
    final Leg leg;

    LegSpinnerListener(BookCabFragment owner, Leg leg) {
        this.owner = owner;
        this.leg = leg;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (!owner.adminCalculatedFare) {
            owner.showLegDetails(leg);
        }

    }

    /**
     * Clearing the selection leaves the shown details as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
