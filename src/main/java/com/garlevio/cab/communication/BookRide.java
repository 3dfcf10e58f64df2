/*
 * Gson-mapped shapes for the booking call: a request with four exposed fields, and a response type
 * with none.
 */
package com.garlevio.cab.communication;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The request that books seats on a route, and the server's answer to it.
 */
public class BookRide {

    /**
     * weekDays holds one flag per weekday for a recurring route. It starts as an empty list: for
     * a route that is not recurring, marking a day by index then fails with
     * IndexOutOfBoundsException, which the booking code catches.
     */
    public static class BookRideRequest {
        @Expose
        public long route_id;
        @Expose
        public int no_of_seats;
        @Expose
        public List<Boolean> weekDays = new ArrayList<Boolean>();
        @Expose
        public String expiration_date;
    }

    /**
     * What bookRide returns. The app only checks that the booking succeeded and reads nothing from
     * it.
     */
    public static class BookRideResponse {
    }
}
