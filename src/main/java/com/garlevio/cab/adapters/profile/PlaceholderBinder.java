/*
 * Declares an empty public class with no fields, methods or supertype beyond Object.
 */
package com.garlevio.cab.adapters.profile;

public class PlaceholderBinder {
}
