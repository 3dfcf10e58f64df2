/*
 * Rebuilds RouteDeleteNotification through its package-private Parcel constructor and allocates
 * typed arrays on request.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteDeleteNotificationCreator implements Parcelable.Creator<RouteDeleteNotification> {
    @Override
    public RouteDeleteNotification createFromParcel(Parcel source) {
        return new RouteDeleteNotification(source);
    }

    @Override
    public RouteDeleteNotification[] newArray(int size) {
        return new RouteDeleteNotification[size];
    }
}
