/*
 * A ride history entry that Gson fills and that is passed between components as a Parcelable.
 * writeToParcel and the protected Parcel constructor share one field order, and HistoryCreator
 * calls that constructor.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class History implements Parcelable {

    @Expose
    public Route route;
    @Expose
    public User booked_user;
    @Expose
    public List<Review> reviews = new ArrayList<Review>();
    @Expose
    public String driver_or_passenger;

    /**
     * Public constant for one value of driver_or_passenger. This class never compares against it
     * itself.
     */
    public static final String PASSENGER = "Passenger";


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.route);
        dest.writeValue(this.booked_user);
        // A leading byte, 0 for null and 1 for present, lets the reader tell a null list from an
        // empty one. An empty list writes 1 followed by a list of length zero.
        if (this.reviews == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.reviews);
        }
        dest.writeString(this.driver_or_passenger);
    }

    protected History(Parcel in) {
        this.route = (Route) in.readValue(Route.class.getClassLoader());
        this.booked_user = (User) in.readValue(User.class.getClassLoader());
        if (in.readByte() == 0x01) {
            this.reviews = new ArrayList<Review>();
            // readList appends into the fresh list and resolves the elements with the Review class
            // loader.
            in.readList(this.reviews, Review.class.getClassLoader());
        } else {
            this.reviews = null;
        }
        this.driver_or_passenger = in.readString();
    }

    public static final Creator<History> CREATOR = new HistoryCreator();
}
