package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.b.a.a_2;

public class Drivers$Location implements Parcelable {
    @a_2
    public double latitude;
    @a_2
    public double longitude;

    /**
     * Stores the coordinates as given, with no range check on latitude or longitude.
     */
    public Drivers$Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves both coordinates at 0.0.
     */
    public Drivers$Location() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Drivers$Location> CREATOR = new DriversLocationCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude is written before longitude. Both are doubles, so a swapped read gives no
        // error, only wrong coordinates.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    Drivers$Location(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }
}
