/*
 * Gson model of a country with its id, name, code and creation time.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class Country {

    @Expose public long id;
    @Expose public String name;
    @Expose public String code;
    @Expose public String created_at;
}
