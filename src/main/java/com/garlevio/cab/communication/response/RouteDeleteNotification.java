/*
 * Push payload announcing a deleted route, with a nested Data that carries the route's source,
 * destination, start time and id. Both classes parcel their fields in declaration order and are
 * rebuilt through package-private Parcel constructors that separate creator classes call. Their
 * no-argument constructors are private, so outside this class instances come from a Parcel or from
 * a library that can reach private constructors, such as Gson.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RouteDeleteNotification implements Parcelable {

    @Expose
    public String action;
    @Expose
    public String alert;
    @Expose
    public String push_hash;
    @Expose
    public Data data;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.alert);
        dest.writeString(this.push_hash);
        // Passes the incoming flags on to Data. writeParcelable stores the class name first, so a
        // null data reads back as null.
        dest.writeParcelable(this.data, flags);
    }

    RouteDeleteNotification(Parcel in) {
        this.action = in.readString();
        this.alert = in.readString();
        this.push_hash = in.readString();
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<RouteDeleteNotification> CREATOR = new RouteDeleteNotificationCreator();

    private RouteDeleteNotification() {
    }

    public static class Data implements Parcelable {

        @Expose
        public String route_destination;
        @Expose
        public String route_source;
        @Expose
        public String start_time;
        @Expose
        public long id;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.route_destination);
            dest.writeString(this.route_source);
            dest.writeString(this.start_time);
            dest.writeLong(this.id);
        }

        Data(Parcel in) {
            this.route_destination = in.readString();
            this.route_source = in.readString();
            this.start_time = in.readString();
            this.id = in.readLong();
        }

        public static final Parcelable.Creator<Data> CREATOR = new RouteDeleteNotificationDataCreator();

        private Data() {
        }
    }
}
