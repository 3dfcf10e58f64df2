/*
 * Gson model of a city with its id, name, creation time and Country.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class City {

    @Expose public long id;
    @Expose public String name;
    @Expose public String created_at;
    @Expose public Country country;
}
