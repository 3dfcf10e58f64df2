/*
 * Starts a reverse-geocoding lookup on a new background thread for each call. The tag is shared
 * with that thread for logging.
 */
package com.garlevio.cab.util;

import android.content.Context;
import android.os.Bundle;

public class GeocodeLauncher{
	final static String tag = GeocodeLauncher.class.getSimpleName();
	
	public static void start(Context context, Bundle bundle){
		new ReverseGeocodeThread(context, bundle).start();	
	}
}
