/*
 * Reacts to a checkbox tied to one route leg. It shows or hides BookCabFragment's waiting-hour
 * fields to match the check state and, unless the fare was calculated by an admin, shows that
 * leg's details.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.garlevio.cab.communication.response.GMapDirections.Leg;

class LegCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BookCabFragment owner;
    final Leg leg;

    LegCheckListener(BookCabFragment owner, Leg leg) {
        this.owner = owner;
        this.leg = leg;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

        owner.waitingHourContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Runs on both check and uncheck.
        if (!owner.adminCalculatedFare) {
            owner.showLegDetails(leg);
        }
    }
}
