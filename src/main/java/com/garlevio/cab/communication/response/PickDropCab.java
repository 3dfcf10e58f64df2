package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

public class PickDropCab {
    /**
     * Coordinates are carried as strings, while distance is a double.
     */
    @a_2
    public String start_point_lat;
    @a_2
    public String start_point_long;
    @a_2
    public String end_point_lat;
    @a_2
    public String end_point_long;
    @a_2
    public String company_or_university_name;
    @a_2
    public boolean ladies_only;
    @a_2
    public int role;
    @a_2
    public String start_time;
    @a_2
    public String end_time;
    @a_2
    public double distance;
    @a_2
    public String transport_experience;
    @a_2
    public boolean driver_for_us;
    /**
     * willing_to_pay and existing_pick_up_rates are longs, so they cannot hold fractional amounts.
     */
    @a_2
    public long willing_to_pay;
    @a_2
    public int current_transportation;
    @a_2
    public long existing_pick_up_rates;
    @a_2
    public String route_destination;
    @a_2
    public String route_source;
    @a_2
    public int gender;
}
