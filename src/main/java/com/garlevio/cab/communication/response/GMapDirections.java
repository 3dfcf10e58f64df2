/*
 * Gson maps a directions reply onto nested types: the top level holds status and a list of routes,
 * each route holds a list of legs and an encoded polyline, and each leg holds two TextValues and
 * two Locations. Only the nested types are Parcelable, so one route or leg can be handed between
 * components while the top level cannot. Each Parcel constructor must read in exactly the order
 * and form its writeToParcel wrote, because a Parcel holds values and no field names.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A directions reply in the Google Directions format. status is "OK" when routes were found;
 * readers then take the first leg of the first route.
 */
public class GMapDirections {

    /**
     * A plain string as the service sent it, not an enum.
     */
    @Expose
    public String status;
    /**
     * Gson leaves this null when the reply has no routes key.
     */
    @Expose
    public List<GMapDirection> routes;

    /**
     * One route: its legs and the whole path as an encoded polyline.
     */
    public static class GMapDirection implements Parcelable {

        @Expose
        public List<Leg> legs;
        @Expose
        @SerializedName("overview_polyline")
        public PolyLine overviewPolyline;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A marker byte comes before legs and before the polyline: 0 for null, 1 when a value
         * follows. PolyLine is no Parcelable, so only its encoded points travel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (this.legs == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                // writeList writes each Leg through writeValue, which records the Leg class name
                // and then calls its writeToParcel.
                dest.writeList(this.legs);
            }
            if (this.overviewPolyline == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                // Only the points string is written, so the reader builds a fresh PolyLine that
                // holds just that.
                dest.writeString(this.overviewPolyline.points);
            }
        }

        protected GMapDirection(Parcel in) {
            if (in.readByte() == 0x01) {
                this.legs = new ArrayList<Leg>();
                // Passing Leg's class loader lets readList find Leg.CREATOR as it rebuilds each
                // item.
                in.readList(this.legs, Leg.class.getClassLoader());
            } else {
                // Setting null here keeps a written null apart from an empty list.
                this.legs = null;
            }
            if (in.readByte() == 0x01) {
                // PolyLine needs a no-argument constructor for this line to compile.
                this.overviewPolyline = new PolyLine();
                this.overviewPolyline.points = in.readString();
            } else {
                this.overviewPolyline = null;
            }
        }

        /**
         * Android finds this by its exact field name when it reads a GMapDirection, or an array of
         * them, from a Parcel.
         */
        public static final Parcelable.Creator<GMapDirection> CREATOR = new Parcelable.Creator<GMapDirection>() {
            public GMapDirection createFromParcel(Parcel source) {
                return new GMapDirection(source);
            }

            public GMapDirection[] newArray(int size) {
                return new GMapDirection[size];
            }
        };
    }

    /**
     * One leg of a route: distance in meters and duration in seconds, each also as display text
     * such as "12.3 km" or "25 mins", and where the leg starts and ends.
     */
    public static class Leg implements Parcelable {

        @Expose
        public TextValue distance;
        @Expose
        public TextValue duration;
        @Expose
        public Location start_location;
        @Expose
        public Location end_location;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue tags each object's type, so a null value reads back as null.
            dest.writeValue(this.distance);
            dest.writeValue(this.duration);
            dest.writeValue(this.start_location);
            dest.writeValue(this.end_location);
        }

        /**
         * Reads the four values in the order they were written; the class loaders let readValue
         * find each type.
         */
        protected Leg(Parcel in) {
            // The cast must match what was written at this position; swapping the write order of
            // distance and duration would swap them on read without any error.
            this.distance = (TextValue) in.readValue(TextValue.class.getClassLoader());
            this.duration = (TextValue) in.readValue(TextValue.class.getClassLoader());
            this.start_location = (Location) in.readValue(Location.class.getClassLoader());
            this.end_location = (Location) in.readValue(Location.class.getClassLoader());
        }

        public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
            public Leg createFromParcel(Parcel source) {
                return new Leg(source);
            }

            public Leg[] newArray(int size) {
                return new Leg[size];
            }
        };
    }

    /**
     * A distance or a duration: value in meters or seconds, text as shown to people.
     */
    public static class TextValue implements Parcelable {

        @Expose
        public String text;
        /**
         * The numeric form: a leg shown as "12.3 km" has value 12300 meters, and "25 mins" has
         * 1500 seconds.
         */
        @Expose
        public int value;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString and readString carry a null text through the Parcel unchanged.
            dest.writeString(this.text);
            dest.writeInt(this.value);
        }

        protected TextValue(Parcel in) {
            this.text = in.readString();
            this.value = in.readInt();
        }

        public static final Parcelable.Creator<TextValue> CREATOR = new Parcelable.Creator<TextValue>() {
            public TextValue createFromParcel(Parcel source) {
                return new TextValue(source);
            }

            public TextValue[] newArray(int size) {
                return new TextValue[size];
            }
        };
    }

    /**
     * A point given as lat and lng in degrees; in a Parcel both go as raw doubles, lat first.
     */
    public static class Location implements Parcelable {

        @Expose
        public double lat;
        @Expose
        public double lng;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
        }

        protected Location(Parcel in) {
            this.lat = in.readDouble();
            this.lng = in.readDouble();
        }

        public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
            public Location createFromParcel(Parcel source) {
                return new Location(source);
            }

            public Location[] newArray(int size) {
                return new Location[size];
            }
        };
    }
}
