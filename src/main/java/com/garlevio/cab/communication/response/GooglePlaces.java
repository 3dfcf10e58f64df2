/*
 * Gson target for a place autocomplete reply: a status plus a list of Prediction entries, each
 * with ids, matched substrings, terms and types. List fields start empty, so missing arrays give
 * empty lists. MatchedSubstring and Term keep an unexposed back-reference to the owning
 * GooglePlaces, which only their constructor sets.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaces {

    @Expose
    public String status;
    @Expose
    public List<Prediction> predictions = new ArrayList<Prediction>();

    public static class Prediction {

        @Expose
        public String description;
        @Expose
        public String id;
        @Expose
        @SerializedName("place_id")
        public String placeId;
        @Expose
        public String reference;
        @Expose
        public GarlevioEvent event;
        @Expose
        @SerializedName("matched_substrings")
        public List<MatchedSubstring> matchedSubstrings = new ArrayList<MatchedSubstring>();
        @Expose
        public List<Term> terms = new ArrayList<Term>();
        @Expose
        public List<String> types = new ArrayList<String>();

    }

    public static class MatchedSubstring {

        /**
         * Boxed Integers, so a value missing from the reply stays null instead of becoming 0.
         */
        @Expose
        public Integer length;
        @Expose
        public Integer offset;
        final GooglePlaces places;

        public MatchedSubstring(GooglePlaces thePlaces) {
            places = thePlaces;
        }

    }

    public static class Term {

        @Expose
        public Integer offset;
        @Expose
        public String value;
        final GooglePlaces places;

        public Term(GooglePlaces thePlaces) {
            places = thePlaces;
        }

    }
}
