/*
 * Stores help_ride_share as true, stops the help animation, then hides the stored view, whichever
 * view was clicked.
 */
package com.garlevio.cab.ui;

import android.view.View;

import com.garlevio.cab.util.Preferences;

class HelpRideShareOnceListener implements View.OnClickListener {

    final View view;
    final MainFragment owner;

    HelpRideShareOnceListener(MainFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Preferences.saveBoolean(owner.getActivity(), "help_ride_share", true);
        owner.stopHelpAnimation();
        owner.hideView(view);
    }
}
