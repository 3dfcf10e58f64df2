package com.garlevio.cab.util;

import com.google.android.gms.maps.model.LatLng;

/**
 * Distance utils for points on the earth's surface.
 *
 */
public class DistanceUtils {
	/**
	 * Mean earth radius in meters.
	 */
	public static final double EARTH_RADIUS = 6371009;

	// Angle in radians between two points given in radians, via the haversine formula
	private static double haversineAngle(double lat1, double lon1, double lat2, double lon2) {
		// Latitudes are passed separately, and only their longitude difference is used.
		return GeoMath.arcHaversine(GeoMath.haversine(lat1, lat2, lon1 - lon2));
	}

	static double angleBetween(LatLng source, LatLng destination) {
		return haversineAngle(Math.toRadians(source.latitude), Math.toRadians(source.longitude), Math.toRadians(destination.latitude), Math.toRadians(destination.longitude));
	}

	public static double distanceMeters(LatLng latlng, LatLng latlng2){
		double angle = angleBetween(latlng, latlng2);
		// The angle in radians times the radius gives the arc length. One degree, 0.01745329 rad,
		// gives about 111,195 m.
		return angle * EARTH_RADIUS;
	}
}
