package com.garlevio.cab.util;

/**
 * This class is only place holder
 *
 */
public class Placeholder2 {
}
