/*
 * Reacts to a vehicle-added event by reloading the fragment's vehicle list while the fragment is
 * still attached. It passes false, so the loaded route's vehicle is not reselected.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

class AddVehicleEventHandler implements EventRunnable {
    final PostRouteFragment fragment;

    AddVehicleEventHandler(PostRouteFragment postRouteFragment) {
        this.fragment = postRouteFragment;
    }

    @Override // com.garlevio.cab.communication.EventRunnable
    public void run(Event event) {
        if (this.fragment.getActivity() != null) {
            this.fragment.fetchVehicles(false);
        }
    }
}
