/*
 * One chat message, as Gson reads it and as it moves between Android components in a Parcel.
 * writeToParcel and the Parcel constructor must walk the fields in the same order, since the
 * Parcel holds values and no names; the factory is MessageCreator.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One chat message. status is 0 while it is being sent, 1 once sent, and anything else when
 * sending failed. route_id is 0 when the chat is about no route.
 */
public class Message implements Parcelable {

    /**
     * Negative while a send is in progress, because MessageJob sets it from the clock.
     */
    @Expose
    public long id;
    @Expose
    public String message;
    @Expose
    public String created_time;
    @Expose
    public int status;
    @Expose
    public User from_user;
    @Expose
    public User to_user;
    @Expose
    public long to_user_id;
    @Expose
    public long route_id;

    public Message() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.message);
        dest.writeString(this.created_time);
        dest.writeInt(this.status);
        // writeValue tags each object's type, so a null user reads back as null.
        dest.writeValue(this.from_user);
        dest.writeValue(this.to_user);
        dest.writeLong(this.to_user_id);
        dest.writeLong(this.route_id);
    }

    protected Message(Parcel in) {
        // Reads in write order; moving route_id ahead of to_user_id on only one side would swap
        // the two values.
        this.id = in.readLong();
        this.message = in.readString();
        this.created_time = in.readString();
        this.status = in.readInt();
        this.from_user = (User) in.readValue(User.class.getClassLoader());
        this.to_user = (User) in.readValue(User.class.getClassLoader());
        this.to_user_id = in.readLong();
        this.route_id = in.readLong();
    }

    public static final Creator<Message> CREATOR = new MessageCreator();
}
