package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for Drivers.CarInfo. It sits in the same package because the Parcel constructor is
 * package-private.
 */
final class DriversCarInfoCreator implements Parcelable.Creator<Drivers.CarInfo> {
    @Override
    public Drivers.CarInfo createFromParcel(Parcel source) {
        return new Drivers.CarInfo(source);
    }

    @Override
    public Drivers.CarInfo[] newArray(int size) {
        return new Drivers.CarInfo[size];
    }
}
