/*
 * Backs RouteDeleteNotification.Data.CREATOR. The outer class's readParcelable uses it to rebuild
 * Data from the bytes Data.writeToParcel produced, and it also builds typed arrays.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for RouteDeleteNotification.Data. It needs package access to the Parcel constructor.
 */
final class RouteDeleteNotificationDataCreator implements Parcelable.Creator<RouteDeleteNotification.Data> {
    @Override
    public RouteDeleteNotification.Data createFromParcel(Parcel source) {
        return new RouteDeleteNotification.Data(source);
    }

    @Override
    public RouteDeleteNotification.Data[] newArray(int size) {
        return new RouteDeleteNotification.Data[size];
    }
}
