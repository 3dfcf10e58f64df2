/*
 * Notification payload joining a cab booking, a driver's details and that driver's route
 * directions, made Parcelable so the whole set can pass between components.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DriverRequestAcceptedNotification implements Parcelable {

    @Expose public CabBooking cab_booked;
    @Expose public Drivers driver_info;
    @Expose public GMapDirections.GMapDirection driver_routes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each part goes through writeValue, so any of them may be null and each is tagged with
        // its type. The Parcel constructor reads them back in this order: booking, driver,
        // directions.
        dest.writeValue(this.cab_booked);
        dest.writeValue(this.driver_info);
        dest.writeValue(this.driver_routes);
    }

    public DriverRequestAcceptedNotification() {
    }

    DriverRequestAcceptedNotification(Parcel in) {
        this.cab_booked = (CabBooking) in.readValue(CabBooking.class.getClassLoader());
        this.driver_info = (Drivers) in.readValue(Drivers.class.getClassLoader());
        // The nested GMapDirection is rebuilt with its own class loader. It must itself be a type
        // writeValue accepts, such as a Parcelable.
        this.driver_routes = (GMapDirections.GMapDirection) in.readValue(GMapDirections.GMapDirection.class.getClassLoader());
    }

    public static final Parcelable.Creator<DriverRequestAcceptedNotification> CREATOR = new Parcelable.Creator<DriverRequestAcceptedNotification>() {
        public DriverRequestAcceptedNotification createFromParcel(Parcel source) {
            return new DriverRequestAcceptedNotification(source);
        }

        public DriverRequestAcceptedNotification[] newArray(int size) {
            return new DriverRequestAcceptedNotification[size];
        }
    };
}
