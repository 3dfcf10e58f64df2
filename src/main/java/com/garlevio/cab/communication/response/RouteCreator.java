/*
 * Parcelable creator for Route: createFromParcel passes the parcel to Route's Parcel constructor,
 * and newArray returns an empty array of the requested size.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Route through its protected Parcel constructor.
 */
final class RouteCreator implements Parcelable.Creator<Route> {
    @Override
    public Route createFromParcel(Parcel source) {
        return new Route(source);
    }

    @Override
    public Route[] newArray(int size) {
        return new Route[size];
    }
}
