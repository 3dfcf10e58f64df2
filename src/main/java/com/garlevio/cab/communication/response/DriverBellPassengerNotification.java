/*
 * Notification payload holding an action, alert text and Drivers data, made Parcelable so it can
 * travel in a Bundle or Intent.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DriverBellPassengerNotification implements Parcelable {

    @Expose public String action;
    @Expose public String alert;
    @Expose public Drivers data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.alert);
        // The two strings go first and the Drivers value last, through writeValue, which also
        // copes with null. The Parcel constructor reads them in exactly this order.
        dest.writeValue(this.data);
    }

    DriverBellPassengerNotification(Parcel in) {
        this.action = in.readString();
        this.alert = in.readString();
        this.data = (Drivers) in.readValue(Drivers.class.getClassLoader());
    }

    public static final Parcelable.Creator<DriverBellPassengerNotification> CREATOR = new Parcelable.Creator<DriverBellPassengerNotification>() {
        public DriverBellPassengerNotification createFromParcel(Parcel source) {
            return new DriverBellPassengerNotification(source);
        }

        public DriverBellPassengerNotification[] newArray(int size) {
            return new DriverBellPassengerNotification[size];
        }
    };
}
