/*
 * Rebuilds RouteBookedNotification through its protected Parcel constructor and allocates typed
 * arrays of the requested size.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteBookedNotificationCreator implements Parcelable.Creator<RouteBookedNotification> {
    @Override
    public RouteBookedNotification createFromParcel(Parcel source) {
        return new RouteBookedNotification(source);
    }

    @Override
    public RouteBookedNotification[] newArray(int size) {
        return new RouteBookedNotification[size];
    }
}
