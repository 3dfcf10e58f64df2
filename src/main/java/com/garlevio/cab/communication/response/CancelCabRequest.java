/*
 * Gson request body naming a driver and a cab; both ids are long, with the driver first.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class CancelCabRequest {

    @Expose public long driver_id;
    @Expose public long cab_id;

    public CancelCabRequest(long driverId, long cabId) {
        driver_id = driverId;
        cab_id = cabId;
    }
}
