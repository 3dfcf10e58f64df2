/*
 * Rebuilds History through its protected Parcel constructor from the same package and allocates
 * typed History arrays.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

final class HistoryCreator implements Parcelable.Creator<History> {
    @Override
    public History createFromParcel(Parcel source) {
        return new History(source);
    }

    @Override
    public History[] newArray(int size) {
        return new History[size];
    }
}
