package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

public class GooglePlaces$MatchedSubstring {

    @a_2
    public Integer length;
    @a_2
    public Integer offset;
    final GooglePlaces places;

    /**
     * The owning GooglePlaces object is fixed here and never reassigned.
     */
    public GooglePlaces$MatchedSubstring(GooglePlaces thePlaces) {
        places = thePlaces;
    }

}
