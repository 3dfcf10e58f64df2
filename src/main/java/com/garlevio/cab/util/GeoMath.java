/*
 * Package-private math for great-circle angles. haversine gives the haversine of the angle between
 * two points, and arcHaversine turns that back into the angle; the angle times the sphere's radius
 * is the distance.
 */
package com.garlevio.cab.util;

/**
 * Haversine helpers for angles on a sphere, all in radians.
 */
class GeoMath {

	private static double hav(double x) {
		// hav(x) = sin²(x/2); for example hav(0) is 0 and hav(π) is 1.
		final double sinHalf = Math.sin(x * 0.5);
		return sinHalf * sinHalf;
	}

	/**
	 * Haversine of the angle between two points, from their latitudes and the difference of their
	 * longitudes.
	 */
	static double haversine(double lat1, double lat2, double dLng) {
		return hav(lat1 - lat2) + hav(dLng) * Math.cos(lat1) * Math.cos(lat2);
	}

	/**
	 * The angle whose haversine is the given value.
	 */
	static double arcHaversine(double x) {
		return 2 * Math.asin(Math.sqrt(x));
	}
}
