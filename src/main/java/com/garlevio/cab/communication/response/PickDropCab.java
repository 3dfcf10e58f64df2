/*
 * Plain Gson model with no methods. Coordinates and times travel as strings, ladies_only and
 * driver_for_us as booleans, and role, gender and current_transportation as ints whose meaning
 * this class does not define.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

public class PickDropCab {
    @Expose
    public String start_point_lat;
    @Expose
    public String start_point_long;
    @Expose
    public String end_point_lat;
    @Expose
    public String end_point_long;
    @Expose
    public String company_or_university_name;
    @Expose
    public boolean ladies_only;
    @Expose
    public int role;
    @Expose
    public String start_time;
    @Expose
    public String end_time;
    @Expose
    public double distance;
    @Expose
    public String transport_experience;
    @Expose
    public boolean driver_for_us;
    @Expose
    public long willing_to_pay;
    @Expose
    public int current_transportation;
    @Expose
    public long existing_pick_up_rates;
    @Expose
    public String route_destination;
    @Expose
    public String route_source;
    @Expose
    public int gender;
}
