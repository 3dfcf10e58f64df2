/*
 * Holds a user's car both as Gson data and as a Parcelable, and also serves as a spinner item
 * through toString. The two label constructors set only display fields, so id stays 0 and photo
 * stays null. writeToParcel and the Parcel constructor share one field order, and VehicleCreator
 * calls that constructor.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A user's car. The vehicle spinner shows each item's toString.
 */
public class Vehicle implements Parcelable {

    @Expose
    public long id;
    @Expose
    public String color;
    @Expose
    public String model;
    @Expose
    public String number_plate;
    @Expose
    public String photo;

    /**
     * A spinner entry that is no car, such as the "add vehicle" item: the label shows as is.
     */
    public Vehicle(String label) {
        this.model = label;
    }

    /**
     * Builds a car entry without an id or photo. toString then shows the model and, when it is
     * non-null, the plate.
     */
    public Vehicle(String model, String color, String number_plate) {
        this.model = model;
        this.color = color;
        this.number_plate = number_plate;
    }

    /**
     * The model, followed by the number plate when there is one, e.g. "Corolla (LEA-1234)".
     */
    @Override
    public String toString() {
        return number_plate == null ? model : model + " (" + number_plate + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: the Parcel constructor reads id, color, model,
        // number_plate and photo in the same order, so the two methods must change together.
        dest.writeLong(this.id);
        dest.writeString(this.color);
        dest.writeString(this.model);
        dest.writeString(this.number_plate);
        dest.writeString(this.photo);
    }

    protected Vehicle(Parcel in) {
        this.id = in.readLong();
        this.color = in.readString();
        this.model = in.readString();
        this.number_plate = in.readString();
        this.photo = in.readString();
    }

    public static final Creator<Vehicle> CREATOR = new VehicleCreator();
}
