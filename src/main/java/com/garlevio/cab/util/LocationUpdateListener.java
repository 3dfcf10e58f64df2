/*
 * Callback contract for new location fixes and for a location provider being switched on or off.
 */
package com.garlevio.cab.util;

import android.location.Location;

public interface LocationUpdateListener {
	void onLocationChanged(Location location);
	void onProviderEnabled(String provider);
	void onProviderDisabled(String provider);
}
