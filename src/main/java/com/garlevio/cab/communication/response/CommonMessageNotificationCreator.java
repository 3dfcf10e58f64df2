/*
 * A package-private creator that Android's Parcel code reaches through
 * CommonMessageNotification.CREATOR.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds CommonMessageNotification through its protected Parcel constructor.
 */
final class CommonMessageNotificationCreator implements Parcelable.Creator<CommonMessageNotification> {
    @Override
    public CommonMessageNotification createFromParcel(Parcel source) {
        return new CommonMessageNotification(source);
    }

    @Override
    public CommonMessageNotification[] newArray(int size) {
        // Returns an array of nulls of the requested size; for example, size 3 gives three empty
        // slots.
        return new CommonMessageNotification[size];
    }
}
