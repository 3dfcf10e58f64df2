/*
 * A package-private Parcel factory for Review, reached through Review.CREATOR; newArray returns
 * the given number of null slots.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Review through its protected Parcel constructor.
 */
final class ReviewCreator implements Parcelable.Creator<Review> {
    @Override
    public Review createFromParcel(Parcel source) {
        return new Review(source);
    }

    @Override
    public Review[] newArray(int size) {
        return new Review[size];
    }
}
