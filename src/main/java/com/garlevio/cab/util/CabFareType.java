package com.garlevio.cab.util;

import com.garlevio.cab.communication.response.CabFare;

/**
 * Its b() result is passed to JsonHelper.fromJson to read a cached CabFare.
 */
final class CabFareType extends com.google.b.c.a_2<CabFare> {
}
