/*
 * Retrofit interface for place autocomplete; SERVICE is made once, by Api.Services.create, from
 * the maps_api_base_url resource.
 */
package com.garlevio.cab.communication;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.GooglePlaces;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Google Places autocomplete on Google's Maps web services. The call blocks, so it runs on a
 * worker thread such as a Filter's.
 */
public interface GooglePlacesApi {

    GooglePlacesApi SERVICE = Api.Services.create(R.string.maps_api_base_url, GooglePlacesApi.class);

    /**
     * Returns the parsed body directly; a network or HTTP error is thrown as a RetrofitError.
     */
    @GET("/place/autocomplete/json")
    GooglePlaces autocomplete(@Query("key") String key, @Query("input") String input);
}
