/*
 * Parcelable creator for Vehicle: createFromParcel builds one Vehicle through the protected
 * constructor, and newArray returns a sized empty array.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Vehicle through its protected Parcel constructor.
 */
final class VehicleCreator implements Parcelable.Creator<Vehicle> {
    @Override
    public Vehicle createFromParcel(Parcel source) {
        return new Vehicle(source);
    }

    @Override
    public Vehicle[] newArray(int size) {
        return new Vehicle[size];
    }
}
