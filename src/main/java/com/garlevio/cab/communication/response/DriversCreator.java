/*
 * Creator in the same package that rebuilds Drivers through its package-private Parcel constructor
 * and allocates typed arrays on request.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

final class DriversCreator implements Parcelable.Creator<Drivers> {
    @Override
    public Drivers createFromParcel(Parcel source) {
        return new Drivers(source);
    }

    @Override
    public Drivers[] newArray(int size) {
        return new Drivers[size];
    }
}
