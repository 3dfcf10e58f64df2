/*
 * A cab booking received through Gson, also Parcelable so a whole booking with its nested User can
 * pass between Android components. Its fields cover both legs of a trip: start and end
 * coordinates, outbound and return distances and times, and an expiration date for each leg. The
 * public no-argument constructor leaves every field at its default. The package-private Parcel
 * constructor is the one CREATOR uses.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CabBooking implements Parcelable {

    @Expose public long id;
    @Expose public double start_point_lat;
    @Expose public double start_point_long;
    @Expose public double end_point_lat;
    @Expose public double end_point_long;
    @Expose public boolean round_trip;
    @Expose public String start_time;
    @Expose public String route_source;
    @Expose public String route_destination;
    @Expose public int cab_fare;
    @Expose public int waiting_hours;
    @Expose public String source_to_destination_points;
    @Expose public String destination_to_source_points;
    @Expose public float distance;
    @Expose public float return_distance;
    @Expose public int trip_time;
    @Expose public int return_trip_time;
    @Expose public String expiration_date;
    @Expose public String return_expiration_date;
    @Expose public String created_at;
    @Expose public User user;
    @Expose public boolean rated;
    @Expose public boolean admin_calculated_fare;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor reads the same sequence, so
        // adding, removing or reordering a field here must be matched there, or every later value
        // shifts.
        dest.writeLong(this.id);
        dest.writeDouble(this.start_point_lat);
        dest.writeDouble(this.start_point_long);
        dest.writeDouble(this.end_point_lat);
        dest.writeDouble(this.end_point_long);
        // round_trip, rated and admin_calculated_fare are each stored as one byte, 1 for true and
        // 0 for false.
        dest.writeByte(round_trip ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeString(this.route_source);
        dest.writeString(this.route_destination);
        dest.writeInt(this.cab_fare);
        dest.writeInt(this.waiting_hours);
        dest.writeString(this.source_to_destination_points);
        dest.writeString(this.destination_to_source_points);
        dest.writeFloat(this.distance);
        dest.writeFloat(this.return_distance);
        dest.writeInt(this.trip_time);
        dest.writeInt(this.return_trip_time);
        dest.writeString(this.expiration_date);
        dest.writeString(this.return_expiration_date);
        dest.writeString(this.created_at);
        // writeValue records the value's type with it, so user may be null; it is read back with
        // User's class loader.
        dest.writeValue(this.user);
        dest.writeByte(rated ? (byte) 1 : (byte) 0);
        dest.writeByte(admin_calculated_fare ? (byte) 1 : (byte) 0);
    }

    public CabBooking() {
    }

    CabBooking(Parcel in) {
        this.id = in.readLong();
        this.start_point_lat = in.readDouble();
        this.start_point_long = in.readDouble();
        this.end_point_lat = in.readDouble();
        this.end_point_long = in.readDouble();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.round_trip = in.readByte() != 0;
        this.start_time = in.readString();
        this.route_source = in.readString();
        this.route_destination = in.readString();
        this.cab_fare = in.readInt();
        this.waiting_hours = in.readInt();
        this.source_to_destination_points = in.readString();
        this.destination_to_source_points = in.readString();
        this.distance = in.readFloat();
        this.return_distance = in.readFloat();
        this.trip_time = in.readInt();
        this.return_trip_time = in.readInt();
        this.expiration_date = in.readString();
        this.return_expiration_date = in.readString();
        this.created_at = in.readString();
        this.user = (User) in.readValue(User.class.getClassLoader());
        this.rated = in.readByte() != 0;
        this.admin_calculated_fare = in.readByte() != 0;
    }

    public static final Creator<CabBooking> CREATOR = new Creator<CabBooking>() {
        public CabBooking createFromParcel(Parcel source) {
            return new CabBooking(source);
        }

        public CabBooking[] newArray(int size) {
            return new CabBooking[size];
        }
    };
}
