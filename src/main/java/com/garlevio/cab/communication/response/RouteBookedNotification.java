/*
 * Booking record for a route that Gson fills and that moves between components as a Parcelable
 * with nested User and Route values. writeToParcel writes the fields in an order different from
 * their declaration, starting with id. The protected Parcel constructor reads them back in that
 * same order, so the two lists must stay aligned. The public no-argument constructor allows an
 * empty instance.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RouteBookedNotification implements Parcelable {

    @Expose
    public int no_of_booked_seats;
    @Expose
    public String created_at;
    @Expose
    public long id;
    @Expose
    public boolean is_reviewed;
    @Expose
    public User booked_user;
    @Expose
    public Route route;
    @Expose
    public int ride_status;
    @Expose
    public long booked_user_id;
    @Expose
    public long route_id;
    @Expose
    public int request_status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.no_of_booked_seats);
        dest.writeString(this.created_at);
        dest.writeInt(this.ride_status);
        // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (this.is_reviewed ? 1 : 0));
        // writeValue tags these values, so a null user or route comes back null. Their classes
        // must be types that writeValue supports.
        dest.writeValue(this.booked_user);
        dest.writeValue(this.route);
        dest.writeLong(this.booked_user_id);
        dest.writeLong(this.route_id);
        dest.writeInt(this.request_status);
    }

    public RouteBookedNotification() {
    }

    protected RouteBookedNotification(Parcel in) {
        this.id = in.readLong();
        this.no_of_booked_seats = in.readInt();
        this.created_at = in.readString();
        this.ride_status = in.readInt();
        this.is_reviewed = in.readByte() != 0;
        this.booked_user = (User) in.readValue(User.class.getClassLoader());
        this.route = (Route) in.readValue(Route.class.getClassLoader());
        this.booked_user_id = in.readLong();
        this.route_id = in.readLong();
        this.request_status = in.readInt();
    }

    public static final Creator<RouteBookedNotification> CREATOR = new RouteBookedNotificationCreator();
}
