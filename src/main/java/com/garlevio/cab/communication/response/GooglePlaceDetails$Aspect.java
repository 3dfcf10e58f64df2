package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

public class GooglePlaceDetails$Aspect {

    @a_2
    public Integer rating;
    @a_2
    public String type;
    final GooglePlaceDetails details;

    /**
     * The owning details object is fixed here and never reassigned.
     */
    public GooglePlaceDetails$Aspect(GooglePlaceDetails theDetails) {
        details = theDetails;
    }

}
