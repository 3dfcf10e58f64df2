package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

public class GooglePlaces$Term {

    @a_2
    public Integer offset;
    @a_2
    public String value;
    final GooglePlaces places;

    /**
     * The owning GooglePlaces object is fixed here and never reassigned.
     */
    public GooglePlaces$Term(GooglePlaces thePlaces) {
        places = thePlaces;
    }

}
