/*
 * Gson model of a fare between two named points with their coordinates and the parts of the rate:
 * initial fare, initial kilometres, per-km charges and waiting-hour charges.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CabFare {

    @Expose public String cab_source;
    @Expose
    @SerializedName(value="cab_source_lat")
    public float sourceLat;
    @Expose @SerializedName(value="cab_source_long") public float sourceLong;
    @Expose public String cab_destination;
    @Expose
    @SerializedName(value="cab_destination_lat")
    public float destinationLat;
    @Expose @SerializedName(value="cab_destination_long") public float destinationLong;
    public int fare;
    @Expose public int initial_fare;
    @Expose public int initial_kms;
    @Expose public int per_km_charges;
    @Expose public int waiting_hr_charges;
}
