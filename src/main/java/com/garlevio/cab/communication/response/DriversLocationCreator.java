/*
 * Supplies Drivers.Location.CREATOR: it turns a Parcel back into a Location by reading two
 * doubles, and sizes arrays for bulk unparcelling.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for Drivers.Location. It calls the package-private Parcel constructor.
 */
final class DriversLocationCreator implements Parcelable.Creator<Drivers.Location> {
    @Override
    public Drivers.Location createFromParcel(Parcel source) {
        return new Drivers.Location(source);
    }

    @Override
    public Drivers.Location[] newArray(int size) {
        return new Drivers.Location[size];
    }
}
