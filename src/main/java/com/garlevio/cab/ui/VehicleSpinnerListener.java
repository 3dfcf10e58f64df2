/*
 * Opens the add-vehicle dialog when the spinner's last entry is chosen and the login and
 * verification check passes; other positions do nothing.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.AdapterView;

import com.garlevio.cab.util.RideUtils;

import java.util.ArrayList;

class VehicleSpinnerListener implements AdapterView.OnItemSelectedListener {
    final PostRouteFragment fragment;
    final ArrayList vehicles;

    VehicleSpinnerListener(PostRouteFragment postRouteFragment, ArrayList vehicles) {
        this.fragment = postRouteFragment;
        this.vehicles = vehicles;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // With one vehicle plus the add entry the size is 2, so only position 1 opens the dialog.
        // An empty list gives -1, which no position matches.
        if (position == this.vehicles.size() - 1 && RideUtils.checkLoginAndVerification(this.fragment.getActivity(), "add a car.")) {
            this.fragment.showAddVehicleDialog();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
