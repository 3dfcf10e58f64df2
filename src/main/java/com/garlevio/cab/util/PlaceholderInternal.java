package com.garlevio.cab.util;

/**
 * Empty internal place holder class
 *
 */
class PlaceholderInternal {
}
