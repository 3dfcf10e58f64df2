/*
 * Callback that passes a BookedRoute onward for rating.
 */
package com.garlevio.cab.communication.response;

public interface AdapterRateRouteEvent {

    void rateRoute(BookedRoute bookedRoute);
}
