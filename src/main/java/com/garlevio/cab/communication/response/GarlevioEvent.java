/*
 * Holds one event record that Gson reads from JSON or writes to it. JsonHelper's Gson handles only
 * @Expose fields. The description field is filled separately by setDescription, and toString gives
 * the event name alone.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class GarlevioEvent {


    @Expose
    public String event_name;

    @Expose
    public String event_location;

    @Expose
    public String photo;

    @Expose
    public String event_date;

    @Expose
    public String event_time;

    @Expose
    public String created_time;

    @Expose
    public double latitude;

    @Expose
    public double longitude;

    @Expose
    public double event_lat;

    @Expose
    public double event_long;

    @Expose
     public int grams_of_co2_saved;

    @Expose
    public int kilometers_covered;

    @Expose
    public int no_of_ride_shares;

    @Expose
    public long id;

    @Expose
    public int user;

    @Expose
    public String place_id;



    public String description;

    @Override
    public String toString(){
        return event_name;
    }

    /**
     * Builds the text from the argument, not from this object. Name "Park run" and location "Gate
     * 2" give "Park run,Gate 2", and a null part becomes the text null.
     */
    public void setDescription(GarlevioEvent garlevioEvent) {
        description=garlevioEvent.event_name+","+garlevioEvent.event_location;
    }

    public String getDescription() {
        return description;
    }
}
