/*
 * Gson request body naming a booked cab, a driver and the driver's request status, all set by the
 * constructor.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class CabAcceptRequest {

    @Expose public long cab_booked_id;
    @Expose public long driver_id;
    @Expose public int driver_request_status;

    public CabAcceptRequest(long cabBookedId, long driverId, int driverRequestStatus) {
        cab_booked_id = cabBookedId;
        driver_id = driverId;
        driver_request_status = driverRequestStatus;
    }
}
