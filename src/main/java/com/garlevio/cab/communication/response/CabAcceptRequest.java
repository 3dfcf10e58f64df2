package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class CabAcceptRequest {

    @Expose public long cab_booked_id;
    @Expose public long driver_id;
    @Expose public int driver_request_status;

    /**
     * Arguments map in order to cab_booked_id, driver_id and driver_request_status; the two longs
     * would swap silently.
     */
    public CabAcceptRequest(long cb, long dr, int ds) {
        cab_booked_id = cb;
        driver_id = dr;
        driver_request_status = ds;
    }
}
