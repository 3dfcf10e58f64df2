/*
 * Looks up a street address for a latitude and longitude on its own thread and reports the outcome
 * through the shared event bus. run reads the coordinates from the caller's bundle and asks the
 * platform Geocoder for one match. It joins that match's address lines with the sub-locality,
 * locality and country into a space-separated name. The finally block always writes back into the
 * same bundle: the name or an error message, a success flag and the coordinates. It then posts the
 * bundle in an OnLocationAddressEvent, one event per run.
 */
package com.garlevio.cab.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.OnLocationAddressEvent;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class ReverseGeocodeThread extends Thread {

	final Context context;
	final Bundle bundle;
	
	ReverseGeocodeThread(Context context, Bundle bundle) {
		this.context = context;
		this.bundle = bundle;
	}

	public void run() {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		// Missing keys default to 0, so a bundle without coordinates queries latitude 0, longitude
		// 0 rather than failing.
		double latitude = bundle.getDouble("latitude", 0);
		double longitude = bundle.getDouble("longitude", 0);
		// Both stay null unless set below; listeners tell the outcome apart by which one is
		// non-null and by success_result.
		String errorMessage = null;
		String placeName = null;
		List<Address> addresses = null;
		// 1 once the geocoder lookup finished without an exception, even if no address was found
		int successResult = 0;
		try {
			try {
				// Asks for at most one result. getFromLocation blocks while it does its lookup,
				// which is why it runs off the main thread.
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
				if(addresses != null && addresses.size() > 0){
					Address address = addresses.get(0);
					
					StringBuilder sb = new StringBuilder();
					// getMaxAddressLineIndex is inclusive, hence <=. It is -1 when there are no
					// lines, and then the loop is skipped.
					for(int i = 0; i <= address.getMaxAddressLineIndex(); i++){
						
						// Skip address lines that start with an Arabic character
						String addressLine = address.getAddressLine(i);
                        // A blank line is dropped, and so is one whose first non-space code point is
                        // strictly between 1536 and 1760; a line starting with exactly 1536 is kept.
                        if(addressLine != null && !addressLine.trim().isEmpty() && (addressLine.trim().codePointAt(0) <= 1536 || addressLine.trim().codePointAt(0) >= 1760)){// Arabic Unicode characters range
                            sb.append(address.getAddressLine(i)).append(" ");
	                    }					
					}
					if(address.getSubLocality() != null){
						sb.append(address.getSubLocality()).append(" ");
					}
					if(address.getLocality() != null){
						sb.append(address.getLocality()).append(" ");
					}
					if(address.getCountryName() != null){
						sb.append(address.getCountryName()).append(" ");
					}
					// With line "1 Main St" and locality "Springfield", placeName is "1 Main St
					// Springfield " with a trailing space. Duplicates are not removed, so a
					// locality that already appears in a line appears twice.
					placeName = sb.toString();
					// Logs the Address as JSON under the launcher's plain class-name tag, shown
					// only if that tag is enabled for DEBUG.
					DashLog.debug(GeocodeLauncher.tag, JsonHelper.toJson(address));
				}else{
					errorMessage = context.getResources().getString(R.string.no_address_found);
				}
				successResult = 1;
			} catch (IOException ioException) {
				// An I/O failure during the lookup, such as an unavailable network, yields the
				// service-unavailable message.
				errorMessage = context.getResources().getString(R.string.service_not_available);
			} catch (IllegalArgumentException illegalArgumentException) {
				// Geocoder throws this for a latitude outside -90..90 or a longitude outside
				// -180..180.
				errorMessage = context.getResources().getString(R.string.invalid_lat_long_used);
			}

		} finally {
			
			// The caller's bundle is changed and posted, not copied, so the caller's reference
			// sees these keys too. placeName is null whenever no address was built.
			bundle.putString("location_address", placeName);
			bundle.putString("error_message", errorMessage);
			bundle.putInt("success_result", successResult);
			// Coordinates are written back so the keys exist even when they were missing; they
			// then hold 0.
			bundle.putDouble("latitude", latitude);
			bundle.putDouble("longitude", longitude);
			// The post happens on this worker thread, not on the thread that called
			// GeocodeLauncher.start.
			EventBusHolder.getInstance().post(new OnLocationAddressEvent(bundle));
		}

	}
}
