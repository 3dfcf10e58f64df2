package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

/**
 * Holds the place coordinates as a GooglePlaceDetails$GoogleLocation.
 */
public class GooglePlaceDetails$Geometry {

    @a_2
    public GooglePlaceDetails$GoogleLocation location;

}
