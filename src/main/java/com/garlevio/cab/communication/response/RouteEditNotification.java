/*
 * Notification payload for a route edit. Gson fills it from JSON, and as a Parcelable it can be
 * passed between Android components. writeToParcel and the Parcel constructor must keep the same
 * field order: action, alert, push_hash, then the nested Route.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RouteEditNotification implements Parcelable {

	@Expose
	public String action;
	
	@Expose
	public String alert;
	
	@Expose
	public String push_hash;
	
	@Expose
	public Route data;

	public static final Parcelable.Creator<RouteEditNotification> CREATOR = new Parcelable.Creator<RouteEditNotification>() {
		public RouteEditNotification createFromParcel(Parcel in) {
			return new RouteEditNotification(in);
		}

		public RouteEditNotification[] newArray(int size) {
			return new RouteEditNotification[size];
		}
	};

	public RouteEditNotification() {
		super();
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
	 * later value. The Route class loader is passed so the nested Parcelable can be rebuilt.
	 */
	public RouteEditNotification(Parcel in) {
		action = in.readString();
		alert = in.readString();
		push_hash = in.readString();
		data = in.readParcelable(Route.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(action);
		dest.writeString(alert);
		dest.writeString(push_hash);
		dest.writeParcelable(data, flags);
	}
}
