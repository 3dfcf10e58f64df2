package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaceDetails$Result {

    @a_2
    @c_2(a = "formatted_address")
    public String formattedAddress;
    @a_2
    public String icon;
    @a_2
    public String id;
    @a_2
    public String name;
    /**
     * The boxed Integer and Double fields here can be null, unlike primitives, so unboxing them
     * needs a null check.
     */
    @a_2
    public Double rating;
    @a_2
    public String reference;
    @a_2
    public GooglePlaceDetails$Geometry geometry;
    @a_2
    @c_2(a = "place_id")
    public String placeId;
    @a_2
    public String scope;
    @a_2
    public String url;
    @a_2
    @c_2(a = "user_ratings_total")
    public Integer userRatingsTotal;
    @a_2
    public String vicinity;
    @a_2
    @c_2(a = "adr_address")
    public String adrAddress;
    /**
     * The list fields start empty, so callers can iterate them on a fresh object without a null
     * check.
     */
    @a_2
    @c_2(a = "address_components")
    public List<GooglePlaceDetails$AddressComponent> addressComponents = new ArrayList<GooglePlaceDetails$AddressComponent>();
    @a_2
    public List<GooglePlaceDetails$Review> reviews = new ArrayList<GooglePlaceDetails$Review>();
    @a_2
    public List<String> types = new ArrayList<String>();
    @a_2
    @c_2(a = "utc_offset")
    public Integer utcOffset;

}
