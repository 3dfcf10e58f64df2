package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.b.a.a_2;

public class RouteDeleteNotification implements Parcelable {

    @a_2
    public String action;
    @a_2
    public String alert;
    @a_2
    public String push_hash;
    @a_2
    public RouteDeleteNotification$Data data;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.alert);
        dest.writeString(this.push_hash);
        // The caller's flags are passed on to data, unlike DriverRideFinishNotification, which
        // passes 0.
        dest.writeParcelable(this.data, flags);
    }

    RouteDeleteNotification(Parcel in) {
        this.action = in.readString();
        this.alert = in.readString();
        this.push_hash = in.readString();
        // Reading with the Data class loader lets its creator be resolved.
        this.data = in.readParcelable(RouteDeleteNotification$Data.class.getClassLoader());
    }

    public static final Creator<RouteDeleteNotification> CREATOR = new RouteDeleteNotificationCreator();

    /**
     * The no-arg constructor is private. Package code builds instances from a Parcel.
     */
    private RouteDeleteNotification() {
    }
}
