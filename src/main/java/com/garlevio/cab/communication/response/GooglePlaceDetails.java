/*
 * Gson target for a place-details JSON reply. The top level holds a status, attributions and a
 * Result, and Result nests a Geometry with a GoogleLocation plus lists of address components,
 * reviews and types. SerializedName maps snake_case JSON keys onto camelCase fields. List fields
 * start as empty lists, so a reply that omits them leaves an empty list rather than null. Review
 * and Aspect instances can keep a back-reference to the owning object.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaceDetails {

    @Expose
    @SerializedName("html_attributions")
    public List<Object> htmlAttributions = new ArrayList<Object>();
    @Expose
    public Result result;
    @Expose
    public String status;
    /**
     * These two fields lack Expose, so a Gson instance limited to exposed fields neither reads nor
     * writes them.
     */
    public String key;
    public String placeid;

    public static class Result {

        @Expose
        @SerializedName("formatted_address")
        public String formattedAddress;
        @Expose
        public String icon;
        @Expose
        public String id;
        @Expose
        public String name;
        /**
         * The boxed Double and Integer fields in Result stay null when the reply omits them,
         * whereas primitives would silently default to 0.
         */
        @Expose
        public Double rating;
        @Expose
        public String reference;
        @Expose
        public Geometry geometry;
        @Expose
        @SerializedName("place_id")
        public String placeId;
        @Expose
        public String scope;
        @Expose
        public String url;
        @Expose
        @SerializedName("user_ratings_total")
        public Integer userRatingsTotal;
        @Expose
        public String vicinity;
        @Expose
        @SerializedName("adr_address")
        public String adrAddress;
        @Expose
        @SerializedName("address_components")
        public List<AddressComponent> addressComponents = new ArrayList<AddressComponent>();
        @Expose
        public List<Review> reviews = new ArrayList<Review>();
        @Expose
        public List<String> types = new ArrayList<String>();
        @Expose
        @SerializedName("utc_offset")
        public Integer utcOffset;

    }

    /**
     * Holds the place coordinates as a GoogleLocation.
     */
    public static class Geometry {

        @Expose
        public GoogleLocation location;

    }

    public static class GoogleLocation {

        /**
         * Through the no-argument constructor both coordinates start at 0.0, so a reply without
         * lat or lng yields 0.0 rather than null.
         */
        @Expose
        public Double lat = 0.0;
        @Expose
        public Double lng = 0.0;

        public GoogleLocation(Double theLat, Double theLng){
            this.lng = theLng;
            this.lat = theLat;
        }

        public GoogleLocation(){
            this(0.0, 0.0);
        }
    }

    public static class AddressComponent {

        @Expose
        @SerializedName("short_name")
        public String shortName;
        @Expose
        @SerializedName("long_name")
        public String longName;
        @Expose
        public List<String> types = new ArrayList<String>();
        /**
         * Not exposed, so JSON never sets it. Only the constructor fills it, and the no-argument
         * constructor leaves it null.
         */
        final GooglePlaceDetails details;

        public AddressComponent(GooglePlaceDetails theDetails) {
            details = theDetails;
        }

        /**
         * For Gson, which then keeps the empty types list; no owning details object.
         */
        AddressComponent() {
            this(null);
        }

    }

    /**
     * Unlike AddressComponent and Review, Aspect has only the constructor that takes the owner,
     * and no no-argument path is supplied.
     */
    public static class Aspect {

        @Expose
        public Integer rating;
        @Expose
        public String type;
        final GooglePlaceDetails details;

        public Aspect(GooglePlaceDetails theDetails) {
            details = theDetails;
        }

    }

    public static class Review {

        @Expose
        @SerializedName("author_name")
        public String authorName;
        @Expose
        @SerializedName("author_url")
        public String authorUrl;
        @Expose
        public String language;
        @Expose
        public Integer rating;
        @Expose
        public String text;
        @Expose
        public Integer time;
        @Expose
        public List<Aspect> aspects;
        final GooglePlaceDetails details;

        /**
         * aspects is set here rather than at the field, so it starts empty on both constructor
         * paths.
         */
        public Review(GooglePlaceDetails theDetails) {
            details = theDetails;
            aspects = new ArrayList<Aspect>();
        }

        /**
         * For Gson, so aspects starts as an empty list; no owning details object.
         */
        Review() {
            this(null);
        }

    }
}
