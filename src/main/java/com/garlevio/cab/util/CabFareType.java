package com.garlevio.cab.util;

import com.garlevio.cab.communication.response.CabFare;
import com.google.gson.reflect.TypeToken;

/**
 * Its getType() result is passed to JsonHelper.fromJson to read a cached CabFare.
 */
final class CabFareType extends TypeToken<CabFare> {
}
