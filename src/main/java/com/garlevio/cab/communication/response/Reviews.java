/*
 * The Gson target for a list of reviews under the results key.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson leaves results null when the response has no results key.
 */
public class Reviews {
    @Expose
    public List<Review> results;
}
