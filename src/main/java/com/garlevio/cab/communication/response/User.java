/*
 * Carries a user's profile between two forms: Gson, which reads and writes only the @Expose
 * fields, and Android parcels, which copy every field. writeToParcel and the protected Parcel
 * constructor must list the fields in the same order and with matching types. UserCreator calls
 * that constructor when a parcel is unpacked. The nested Review and Vehicle objects travel inside
 * the same parcel, the review as a tagged value and the vehicles as a list behind a marker byte.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as the server sends it, and as the app sends it back when the profile is
 * edited. rating is text; readers parse it with Float.parseFloat.
 */
public class User implements Parcelable {

    @Expose
    public long id;
    @Expose
    public String first_name;
    @Expose
    public String last_name;
    @Expose
    public String email;
    @Expose
    public String phone;
    @Expose
    public String photo;
    @Expose
    public String rating;
    @Expose
    public boolean fb_verified;
    @Expose
    public boolean official_id_verified;
    @Expose
    public boolean org_email_verified;
    @Expose
    public boolean phone_verified;
    @Expose
    public boolean is_phone_private;
    @Expose
    public boolean ladies_only;
    @Expose
    public boolean public_carpooling;
    @Expose
    public boolean music;
    @Expose
    public boolean pets;
    @Expose
    public boolean political_discussions;
    @Expose
    public boolean smoking;
    @Expose
    public boolean snacks;
    /**
     * How many reviews marked this user on time, friendly and with a well kept car.
     */
    @Expose
    public int on_time;
    @Expose
    public int friendly;
    @Expose
    public int well_kept;
    /**
     * A single review object, which may be null; writeValue keeps that null through a parcel.
     */
    @Expose
    public Review review;
    /**
     * The user's cars. Null and an empty list stay distinct through a parcel because of the marker
     * byte written before the list.
     */
    @Expose
    public List<Vehicle> vehicle;

    /**
     * No-argument constructor, which Gson uses to create an instance before it sets the fields.
     */
    public User() {
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    /**
     * This write order is the parcel layout; the Parcel constructor reads the fields back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.photo);
        dest.writeString(this.rating);
        // Each boolean goes out as one byte, 1 or 0.
        dest.writeByte((byte) (this.fb_verified ? 1 : 0));
        dest.writeByte((byte) (this.official_id_verified ? 1 : 0));
        dest.writeByte((byte) (this.org_email_verified ? 1 : 0));
        dest.writeByte((byte) (this.phone_verified ? 1 : 0));
        dest.writeByte((byte) (this.is_phone_private ? 1 : 0));
        dest.writeByte((byte) (this.ladies_only ? 1 : 0));
        dest.writeByte((byte) (this.public_carpooling ? 1 : 0));
        dest.writeByte((byte) (this.music ? 1 : 0));
        dest.writeByte((byte) (this.pets ? 1 : 0));
        dest.writeByte((byte) (this.political_discussions ? 1 : 0));
        dest.writeByte((byte) (this.smoking ? 1 : 0));
        dest.writeByte((byte) (this.snacks ? 1 : 0));
        dest.writeInt(this.on_time);
        dest.writeInt(this.friendly);
        dest.writeInt(this.well_kept);
        // writeValue tags the value's type, so a null review comes back as null.
        dest.writeValue(this.review);
        // A marker byte comes before the list: 0 for null, 1 when a list follows.
        if (this.vehicle == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.vehicle);
        }
    }

    /**
     * Reads the fields back in exactly writeToParcel's order. Adding or moving a field in one
     * method but not the other shifts every read that comes after it.
     */
    protected User(Parcel in) {
        this.id = in.readLong();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.photo = in.readString();
        this.rating = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.fb_verified = in.readByte() != 0;
        this.official_id_verified = in.readByte() != 0;
        this.org_email_verified = in.readByte() != 0;
        this.phone_verified = in.readByte() != 0;
        this.is_phone_private = in.readByte() != 0;
        this.ladies_only = in.readByte() != 0;
        this.public_carpooling = in.readByte() != 0;
        this.music = in.readByte() != 0;
        this.pets = in.readByte() != 0;
        this.political_discussions = in.readByte() != 0;
        this.smoking = in.readByte() != 0;
        this.snacks = in.readByte() != 0;
        this.on_time = in.readInt();
        this.friendly = in.readInt();
        this.well_kept = in.readInt();
        // Review's class loader is passed so that readValue can resolve the tagged class while
        // unmarshalling.
        this.review = (Review) in.readValue(Review.class.getClassLoader());
        // Mirrors the marker byte. A 1 creates a fresh list and fills it, with each element
        // rebuilt through Vehicle's class loader; any other value leaves vehicle null.
        if (in.readByte() == 0x01) {
            this.vehicle = new ArrayList<Vehicle>();
            in.readList(this.vehicle, Vehicle.class.getClassLoader());
        } else {
            this.vehicle = null;
        }
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds a User from a parcel.
     */
    public static final Creator<User> CREATOR = new UserCreator();
}
