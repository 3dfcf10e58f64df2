/*
 * Extends Meta with a list of Message results and is also marked Serializable. Only the results
 * list is parcelled, so anything Meta holds is not written by writeToParcel and is not restored
 * from a Parcel.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Messages extends Meta implements Parcelable, Serializable {

    @Expose
    public List<Message> results = new ArrayList<Message>();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Byte 0 means null and byte 1 means a list follows, so reading restores null rather than
        // turning it into an empty list.
        if (this.results == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.results);
        }
    }

    protected Messages(Parcel in) {
        if (in.readByte() == 0x01) {
            this.results = new ArrayList<Message>();
            in.readList(this.results, Message.class.getClassLoader());
        } else {
            this.results = null;
        }
    }

    public static final Creator<Messages> CREATOR = new MessagesCreator();
}
