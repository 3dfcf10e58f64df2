/*
 * List response wrapper with Meta's fields plus route entries. results starts as an empty list, so
 * it is not null when the JSON omits it.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Routes extends Meta {
    @Expose
    public List<Route> results = new ArrayList<Route>();
}
