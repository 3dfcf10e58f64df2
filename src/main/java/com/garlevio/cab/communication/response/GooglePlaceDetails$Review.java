package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaceDetails$Review {

    @a_2
    @c_2(a = "author_name")
    public String authorName;
    @a_2
    @c_2(a = "author_url")
    public String authorUrl;
    @a_2
    public String language;
    @a_2
    public Integer rating;
    @a_2
    public String text;
    /**
     * time and rating are boxed and can be null.
     */
    @a_2
    public Integer time;
    @a_2
    public List<GooglePlaceDetails$Aspect> aspects;
    final GooglePlaceDetails details;

    /**
     * aspects is set to an empty list here rather than at the declaration. details stays fixed for
     * the object's lifetime.
     */
    public GooglePlaceDetails$Review(GooglePlaceDetails theDetails) {
        details = theDetails;
        aspects = new ArrayList<GooglePlaceDetails$Aspect>();
    }

}
