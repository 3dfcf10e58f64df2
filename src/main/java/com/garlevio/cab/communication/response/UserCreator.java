/*
 * Parcelable creator for User: it rebuilds one user from a parcel through the protected
 * constructor and makes sized empty arrays for typed parcel reads.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds User through its protected Parcel constructor.
 */
final class UserCreator implements Parcelable.Creator<User> {
    @Override
    public User createFromParcel(Parcel source) {
        return new User(source);
    }

    @Override
    public User[] newArray(int size) {
        return new User[size];
    }
}
