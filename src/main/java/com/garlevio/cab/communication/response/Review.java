/*
 * A review as Gson reads it and as it travels in a Parcel through ReviewCreator; the constructor
 * reads each field in the order writeToParcel wrote it.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One user's review of another after a ride on a route: the stars, the text and the three marks.
 * user is the one who wrote it.
 */
public class Review implements Parcelable {

    @Expose
    public long rated_user_id;
    @Expose
    public long route_id;
    @Expose
    public int rating;
    @Expose
    public String review;
    /**
     * The three marks are separate yes or no flags, apart from rating.
     */
    @Expose
    public boolean friendly;
    @Expose
    public boolean on_time;
    @Expose
    public boolean well_kept;
    @Expose
    public User user;

    public Review() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rated_user_id);
        dest.writeLong(this.route_id);
        dest.writeInt(this.rating);
        dest.writeString(this.review);
        // Each flag goes as one byte, 1 for true and 0 for false; the reader takes any nonzero
        // byte as true.
        dest.writeByte((byte) (this.friendly ? 1 : 0));
        dest.writeByte((byte) (this.on_time ? 1 : 0));
        dest.writeByte((byte) (this.well_kept ? 1 : 0));
        // writeValue tags the type, so a null user reads back as null.
        dest.writeValue(this.user);
    }

    protected Review(Parcel in) {
        this.rated_user_id = in.readLong();
        this.route_id = in.readLong();
        this.rating = in.readInt();
        this.review = in.readString();
        this.friendly = in.readByte() != 0;
        this.on_time = in.readByte() != 0;
        this.well_kept = in.readByte() != 0;
        // User's class loader is passed so that readValue can load the User type written at this
        // point.
        this.user = (User) in.readValue(User.class.getClassLoader());
    }

    public static final Creator<Review> CREATOR = new ReviewCreator();
}
