package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaceDetails$AddressComponent {

    @a_2
    @c_2(a = "short_name")
    public String shortName;
    @a_2
    @c_2(a = "long_name")
    public String longName;
    /**
     * types starts as an empty list, so a fresh object never holds null.
     */
    @a_2
    public List<String> types = new ArrayList<String>();
    final GooglePlaceDetails details;

    /**
     * The owning details object is final and set only here.
     */
    public GooglePlaceDetails$AddressComponent(GooglePlaceDetails theDetails) {
        details = theDetails;
    }

}
