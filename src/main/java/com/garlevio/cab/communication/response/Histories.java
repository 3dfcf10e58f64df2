/*
 * Extends Meta with a results list of History entries. The list starts empty when Gson finds no
 * results array.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Histories extends Meta {

    @Expose
    public List<History> results = new ArrayList<History>();
}
