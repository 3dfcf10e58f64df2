package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

public class GooglePlaceDetails$GoogleLocation {

    @a_2
    public Double lat = 0.0;
    @a_2
    public Double lng = 0.0;

    public GooglePlaceDetails$GoogleLocation(Double theLat, Double theLng){
        this.lng = theLng;
        this.lat = theLat;
    }

    /**
     * Defaults both coordinates to 0.0 so that neither starts null.
     */
    public GooglePlaceDetails$GoogleLocation(){
        this(0.0, 0.0);
    }
}
