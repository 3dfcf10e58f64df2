/*
 * A booked route parsed by Gson and made Parcelable so it can travel in Bundles and Intents.
 * writeToParcel and the Parcel constructor must handle fields in the same order. The nested User
 * and Route go through writeValue and are rebuilt with their own class loaders.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class BookedRoute implements Parcelable {

    @Expose public String id;
    @Expose public User booked_user;
    @Expose public Route route;
    @Expose public int ride_status;
    @Expose public String created_at;
    @Expose public boolean review;
    @Expose public int no_of_booked_seats;
    @Expose public boolean is_reviewed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeValue(this.booked_user);
        dest.writeValue(this.route);
        dest.writeInt(this.ride_status);
        dest.writeString(this.created_at);
        // Booleans travel as bytes, 1 or 0, and any non-zero byte reads back as true. review,
        // is_reviewed and then no_of_booked_seats are written in this order rather than
        // declaration order, and the constructor reads them the same way.
        dest.writeByte(review ? (byte) 1 : (byte) 0);
        dest.writeByte(is_reviewed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.no_of_booked_seats);
    }

    public BookedRoute(Parcel in) {
        this.id = in.readString();
        this.booked_user = (User) in.readValue(User.class.getClassLoader());
        this.route = (Route) in.readValue(Route.class.getClassLoader());
        this.ride_status = in.readInt();
        this.created_at = in.readString();
        this.review = (in.readByte() != 0);
        this.is_reviewed = (in.readByte() != 0);
        this.no_of_booked_seats = in.readInt();
    }

    public static final Parcelable.Creator<BookedRoute> CREATOR = new Parcelable.Creator<BookedRoute>() {
        public BookedRoute createFromParcel(Parcel source) {
            return new BookedRoute(source);
        }

        public BookedRoute[] newArray(int size) {
            return new BookedRoute[size];
        }
    };

    @Override
    public String toString() {
        return "BookedRoutes{" +
                "id='" + id + '\'' +
                ", booked_user=" + booked_user +
                ", route=" + route +
                ", ride_status='" + ride_status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", review=" + review +
                '}';
    }
}
