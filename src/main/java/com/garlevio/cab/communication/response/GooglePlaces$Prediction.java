package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaces$Prediction {

    @a_2
    public String description;
    @a_2
    public String id;
    @a_2
    @c_2(a = "place_id")
    public String placeId;
    @a_2
    public String reference;
    /**
     * event is the only non-list object field. It starts null.
     */
    @a_2
    public GarlevioEvent event;
    /**
     * These lists start empty rather than null. A fresh prediction can be iterated without null
     * checks.
     */
    @a_2
    @c_2(a = "matched_substrings")
    public List<GooglePlaces$MatchedSubstring> matchedSubstrings = new ArrayList<GooglePlaces$MatchedSubstring>();
    @a_2
    public List<GooglePlaces$Term> terms = new ArrayList<GooglePlaces$Term>();
    @a_2
    public List<String> types = new ArrayList<String>();

}
