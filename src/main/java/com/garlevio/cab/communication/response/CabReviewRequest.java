/*
 * Gson request body holding a driver, a cab, a review text and a rating.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class CabReviewRequest {

    @Expose public long driver_id;
    @Expose public long cab_id;
    @Expose public String review;
    @Expose public int rating;

    /**
     * driverId comes first; both ids are long, so swapping them still compiles.
     */
    public CabReviewRequest(long driverId, long cabId, String review, int rating) {
        cab_id = cabId;
        driver_id = driverId;
        this.rating = rating;
        this.review = review;
    }
}
