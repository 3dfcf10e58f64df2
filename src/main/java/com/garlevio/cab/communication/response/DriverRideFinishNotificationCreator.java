/*
 * Rebuilds DriverRideFinishNotification objects through the protected Parcel constructor, which
 * this class can reach from the same package, and makes typed arrays of the requested size.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

final class DriverRideFinishNotificationCreator implements Parcelable.Creator<DriverRideFinishNotification> {
    @Override
    public DriverRideFinishNotification createFromParcel(Parcel source) {
        return new DriverRideFinishNotification(source);
    }

    @Override
    public DriverRideFinishNotification[] newArray(int size) {
        return new DriverRideFinishNotification[size];
    }
}
