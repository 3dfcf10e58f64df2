/*
 * Callback that receives a route's directions as a PolyLine.
 */
package com.garlevio.cab.communication;

import com.garlevio.cab.communication.response.PolyLine;

public interface RouteDirectionListener {

    void onRouteDirection(PolyLine polyLine);
}
