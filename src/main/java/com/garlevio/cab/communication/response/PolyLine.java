/*
 * Gson fills points. latLongs lacks Expose, and nothing in this class sets it.
 */
package com.garlevio.cab.communication.response;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PolyLine {
    @Expose
    public String points;

    public ArrayList<LatLng> latLongs;

}
