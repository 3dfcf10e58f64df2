/*
 * GPS status listener bound at construction to the LocationService it keeps as owner.
 */
package com.garlevio.cab.util;

import android.location.GpsStatus;

class GpsListener implements GpsStatus.Listener {
	final LocationService owner;

	GpsListener(LocationService loService) {
		owner = loService;
	}

	@Override
	public void onGpsStatusChanged(int event) {
	}

}
