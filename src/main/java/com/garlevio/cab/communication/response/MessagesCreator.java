/*
 * Rebuilds Messages through its protected Parcel constructor and allocates typed Messages arrays
 * of the requested size.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

final class MessagesCreator implements Parcelable.Creator<Messages> {
    @Override
    public Messages createFromParcel(Parcel source) {
        return new Messages(source);
    }

    @Override
    public Messages[] newArray(int size) {
        return new Messages[size];
    }
}
