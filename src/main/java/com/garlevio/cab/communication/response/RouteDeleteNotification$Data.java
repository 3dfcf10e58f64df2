package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.b.a.a_2;

public class RouteDeleteNotification$Data implements Parcelable {

    @a_2
    public String route_destination;
    @a_2
    public String route_source;
    @a_2
    public String start_time;
    @a_2
    public long id;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings come before id. The Parcel constructor reads back in this order, so a
        // reorder here must also be made there.
        dest.writeString(this.route_destination);
        dest.writeString(this.route_source);
        dest.writeString(this.start_time);
        dest.writeLong(this.id);
    }

    RouteDeleteNotification$Data(Parcel in) {
        this.route_destination = in.readString();
        this.route_source = in.readString();
        this.start_time = in.readString();
        this.id = in.readLong();
    }

    public static final Parcelable.Creator<RouteDeleteNotification$Data> CREATOR = new RouteDeleteNotificationDataCreator();

    /**
     * Private, so package code creates Data only from a Parcel.
     */
    private RouteDeleteNotification$Data() {
    }
}
