/*
 * A posted route, as Gson fills it from the server and as it moves between Android components in a
 * Parcel. The Parcel layout depends on position: scalars first, then strings, then user and
 * vehicle as tagged values, then the two day lists behind marker bytes. Any new field must be
 * written and read at the same position on both sides, or every later field reads the wrong bytes.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A ride someone posted: where it starts and ends, when, the fare and seats, and who drives it in
 * which vehicle. weekDays holds one flag per weekday for recurring routes; user_booked_days holds
 * the days the current user has booked.
 */
public class Route implements Parcelable {

    @Expose
    public long id;
    @Expose
    public double start_point_lat;
    @Expose
    public double start_point_long;
    @Expose
    public double end_point_lat;
    @Expose
    public double end_point_long;
    @Expose
    public double distance;
    @Expose
    public float route_fare;
    @Expose
    public int no_of_seats;
    @Expose
    public int no_of_available_seats;
    @Expose
    public boolean recurring;
    @Expose
    public boolean round_trip;
    @Expose
    public String route_source;
    @Expose
    public String route_destination;
    @Expose
    public String start_time;
    @Expose
    public String return_time;
    @Expose
    public String created_at;
    /**
     * The route's path as an encoded polyline.
     */
    @Expose
    public String route_points;
    @Expose
    public User user;
    @Expose
    public Vehicle vehicle;
    /**
     * Written separately from vehicle, so the id survives a Parcel even when vehicle is null.
     */
    @Expose
    public long vehicle_id;
    /**
     * The marker byte keeps null and empty lists apart through a Parcel.
     */
    @Expose
    public List<Boolean> weekDays;
    @Expose
    public List<Boolean> user_booked_days;

    public Route() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel layout; the Parcel constructor reads the fields back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeDouble(this.start_point_lat);
        dest.writeDouble(this.start_point_long);
        dest.writeDouble(this.end_point_lat);
        dest.writeDouble(this.end_point_long);
        dest.writeDouble(this.distance);
        // Written as a float to match the field; the reader must use readFloat, not readDouble, or
        // every later read shifts.
        dest.writeFloat(this.route_fare);
        dest.writeInt(this.no_of_seats);
        dest.writeInt(this.no_of_available_seats);
        // Each boolean goes as one byte, and any nonzero byte reads back as true.
        dest.writeByte((byte) (this.recurring ? 1 : 0));
        dest.writeByte((byte) (this.round_trip ? 1 : 0));
        dest.writeString(this.route_source);
        dest.writeString(this.route_destination);
        dest.writeString(this.start_time);
        dest.writeString(this.return_time);
        dest.writeString(this.created_at);
        dest.writeString(this.route_points);
        // writeValue tags each object's type, so a null user or vehicle reads back as null.
        dest.writeValue(this.user);
        dest.writeValue(this.vehicle);
        dest.writeLong(this.vehicle_id);
        // A marker byte comes before each list: 0 for null, 1 when a list follows.
        if (this.weekDays == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList stores each Boolean as a tagged value, so a null element reads back as
            // null.
            dest.writeList(this.weekDays);
        }
        if (this.user_booked_days == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.user_booked_days);
        }
    }

    /**
     * Mirrors writeToParcel: every field must be taken in the same order and with the same read
     * method it was written with.
     */
    protected Route(Parcel in) {
        this.id = in.readLong();
        this.start_point_lat = in.readDouble();
        this.start_point_long = in.readDouble();
        this.end_point_lat = in.readDouble();
        this.end_point_long = in.readDouble();
        this.distance = in.readDouble();
        this.route_fare = in.readFloat();
        this.no_of_seats = in.readInt();
        this.no_of_available_seats = in.readInt();
        this.recurring = in.readByte() != 0;
        this.round_trip = in.readByte() != 0;
        this.route_source = in.readString();
        this.route_destination = in.readString();
        this.start_time = in.readString();
        this.return_time = in.readString();
        this.created_at = in.readString();
        this.route_points = in.readString();
        this.user = (User) in.readValue(User.class.getClassLoader());
        this.vehicle = (Vehicle) in.readValue(Vehicle.class.getClassLoader());
        this.vehicle_id = in.readLong();
        // Reads the marker first: 1 means a list follows, and anything else leaves the field null
        // with nothing more to read.
        if (in.readByte() == 0x01) {
            this.weekDays = new ArrayList<Boolean>();
            // readList appends into the fresh empty list; Boolean's class loader is enough, since
            // the items are plain booleans.
            in.readList(this.weekDays, Boolean.class.getClassLoader());
        } else {
            this.weekDays = null;
        }
        if (in.readByte() == 0x01) {
            this.user_booked_days = new ArrayList<Boolean>();
            in.readList(this.user_booked_days, Boolean.class.getClassLoader());
        } else {
            this.user_booked_days = null;
        }
    }

    /**
     * Android finds this field by name to rebuild a Route from a Parcel; the factory itself is
     * RouteCreator.
     */
    public static final Creator<Route> CREATOR = new RouteCreator();
}
