/*
 * Pairs a cab booking with its driver's details and makes the pair Parcelable.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CabHistory implements Parcelable {

    @Expose public CabBooking cab_booked;
    @Expose public Drivers driver_info;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both parts go through writeValue, which tags their types and allows null. The
        // constructor must read them in this same order: booking, then driver.
        dest.writeValue(this.cab_booked);
        dest.writeValue(this.driver_info);
    }

    CabHistory(Parcel in) {
        this.cab_booked = (CabBooking) in.readValue(CabBooking.class.getClassLoader());
        this.driver_info = (Drivers) in.readValue(Drivers.class.getClassLoader());
    }

    public static final Parcelable.Creator<CabHistory> CREATOR = new Parcelable.Creator<CabHistory>() {
        public CabHistory createFromParcel(Parcel source) {
            return new CabHistory(source);
        }

        public CabHistory[] newArray(int size) {
            return new CabHistory[size];
        }
    };
}
