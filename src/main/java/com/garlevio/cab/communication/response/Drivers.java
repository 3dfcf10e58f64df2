package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.b.a.a_2;

public class Drivers implements Parcelable {

    @a_2
    public long id;
    @a_2
    public String first_name;
    @a_2
    public String last_name;
    @a_2
    public String email;
    @a_2
    public String phone;
    @a_2
    public boolean phone_verified;
    @a_2
    public String driver_cnic;
    @a_2
    public Drivers$Location location;
    @a_2
    public Drivers$CarInfo car_info;
    @a_2
    public String photo;
    @a_2
    public String cover_photo;
    @a_2
    public String rating;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Drivers> CREATOR = new DriversCreator();

    /**
     * This write order is the parcel layout, and the Parcel constructor reads the fields back in
     * exactly this order. Adding a field means changing both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        // The boolean goes out as one byte, 1 or 0. It is read back as true for any nonzero byte.
        dest.writeByte((byte) (this.phone_verified ? 1 : 0));
        dest.writeString(this.driver_cnic);
        // writeValue tags the value's type, so a null location or car_info comes back as null.
        dest.writeValue(this.location);
        dest.writeValue(this.car_info);
        dest.writeString(this.photo);
        dest.writeString(this.cover_photo);
        dest.writeString(this.rating);
    }

    Drivers(Parcel in) {
        this.id = in.readLong();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.phone_verified = in.readByte() != 0;
        this.driver_cnic = in.readString();
        this.location = (Drivers$Location) in.readValue(Drivers$Location.class.getClassLoader());
        this.car_info = (Drivers$CarInfo) in.readValue(Drivers$CarInfo.class.getClassLoader());
        this.photo = in.readString();
        this.cover_photo = in.readString();
        this.rating = in.readString();
    }

    /**
     * Parses rating as a float and falls back to 0 when the text is not numeric. For example,
     * "4.5" gives 4.5f and "n/a" gives 0.
     */
    public float getRating() {
        float ratingFloat = 0;
        try {
            ratingFloat = Float.parseFloat(this.rating);
        } catch (NumberFormatException e) {
            Log.d("User Rating>>","Exception on parsing String into float");
        }
        return ratingFloat;
    }
}
