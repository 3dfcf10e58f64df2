package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.b.a.a_2;

public class Drivers$CarInfo implements Parcelable {
    @a_2
    public String model;
    @a_2
    public String number_plate;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Drivers$CarInfo> CREATOR = new DriversCarInfoCreator();

    /**
     * model is written before number_plate. The Parcel constructor must read them in this same
     * order, or the two values swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.model);
        dest.writeString(this.number_plate);
    }

    Drivers$CarInfo(Parcel in) {
        this.model = in.readString();
        this.number_plate = in.readString();
    }
}
