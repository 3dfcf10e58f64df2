/*
 * Holds a driver profile that Gson fills from its exposed fields and that is passed between
 * Android components as a Parcelable. The nested Location and CarInfo types are parcelable too.
 * writeToParcel and the package-private Parcel constructor must visit the fields in exactly the
 * same order. Separate creator classes in the same package call those constructors. getRating
 * turns the text rating into a float and falls back to zero.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.Expose;

public class Drivers implements Parcelable {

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
    public boolean phone_verified;
    @Expose
    public String driver_cnic;
    @Expose
    public Location location;
    @Expose
    public CarInfo car_info;
    @Expose
    public String photo;
    @Expose
    public String cover_photo;
    @Expose
    public String rating;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Drivers> CREATOR = new DriversCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        // The flag travels as a single byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte((byte) (this.phone_verified ? 1 : 0));
        dest.writeString(this.driver_cnic);
        // writeValue tags each nested object with its type, so a null location or car_info
        // survives the round trip and reads back as null.
        dest.writeValue(this.location);
        dest.writeValue(this.car_info);
        dest.writeString(this.photo);
        dest.writeString(this.cover_photo);
        dest.writeString(this.rating);
    }

    /**
     * Reads in the order writeToParcel writes: id, four strings, the verified byte, the cnic
     * string, two tagged values, then three strings. A change to either side must be mirrored on
     * the other.
     */
    Drivers(Parcel in) {
        this.id = in.readLong();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.phone_verified = in.readByte() != 0;
        this.driver_cnic = in.readString();
        // The cast matches what writeValue stored, and the class loader lets the Parcel find the
        // nested class while unmarshalling.
        this.location = (Location) in.readValue(Location.class.getClassLoader());
        this.car_info = (CarInfo) in.readValue(CarInfo.class.getClassLoader());
        this.photo = in.readString();
        this.cover_photo = in.readString();
        this.rating = in.readString();
    }

    /**
     * Parses rating as a float and falls back to 0 when the text is missing or not numeric. For
     * example, "4.5" gives 4.5f and "n/a" gives 0.
     */
    public float getRating() {
        float ratingFloat = 0;
        try {
            ratingFloat = Float.parseFloat(this.rating);
        } catch (NumberFormatException | NullPointerException e) {
            // The failure is only logged, so a caller cannot tell an unparsable rating from a real
            // rating of 0.
            Log.d("User Rating>>","Exception on parsing String into float");
        }
        return ratingFloat;
    }

    /**
     * A latitude and longitude pair parcelled as two doubles in that order. The no-argument
     * constructor leaves both at 0.0.
     */
    public static class Location implements Parcelable {
        @Expose
        public double latitude;
        @Expose
        public double longitude;

        public Location(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public Location() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Location> CREATOR = new DriversLocationCreator();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.latitude);
            dest.writeDouble(this.longitude);
        }

        Location(Parcel in) {
            this.latitude = in.readDouble();
            this.longitude = in.readDouble();
        }
    }

    /**
     * Model text and number plate, parcelled as two strings in field order. Its only constructor
     * takes a Parcel and is package-private.
     */
    public static class CarInfo implements Parcelable {
        @Expose
        public String model;
        @Expose
        public String number_plate;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<CarInfo> CREATOR = new DriversCarInfoCreator();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.model);
            dest.writeString(this.number_plate);
        }

        CarInfo(Parcel in) {
            this.model = in.readString();
            this.number_plate = in.readString();
        }
    }
}
