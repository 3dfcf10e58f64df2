/*
 * Response that adds a Gson-exposed list of BookedRoute to the fields of Meta.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BookedRoutes extends Meta {

    @Expose public List<BookedRoute> results;

}
