/*
 * Holds a ride-finish push payload that Gson fills through its exposed fields, and carries it
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * handle the same three fields in the same order, and the separate creator rebuilds instances
 * through that constructor.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DriverRideFinishNotification implements Parcelable{

    @Expose
    public CabHistory data;
    @Expose
    public String action;
    @Expose
    public String alert;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the contents, so reading needs the
        // CabHistory class loader, and a null data comes back as null.
        dest.writeParcelable(this.data, 0);
        dest.writeString(this.action);
        dest.writeString(this.alert);
    }

    public DriverRideFinishNotification() {
    }

    protected DriverRideFinishNotification(Parcel in) {
        this.data = in.readParcelable(CabHistory.class.getClassLoader());
        this.action = in.readString();
        this.alert = in.readString();
    }

    public static final Creator<DriverRideFinishNotification> CREATOR = new DriverRideFinishNotificationCreator();
}
