/*
 * A package-private Parcel factory for Message, reached through Message.CREATOR; newArray returns
 * an array of nulls of the given size.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Message through its protected Parcel constructor.
 */
final class MessageCreator implements Parcelable.Creator<Message> {
    @Override
    public Message createFromParcel(Parcel source) {
        return new Message(source);
    }

    @Override
    public Message[] newArray(int size) {
        return new Message[size];
    }
}
