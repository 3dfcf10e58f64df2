/*
 * A map point with a position index plus latitude and longitude. Gson maps it, and as a Parcelable
 * it can be passed between Android components.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class WayPoint implements Parcelable {

	@Expose
	public int pos;

	@Expose
	public double lat;

	@Expose
	public double lng;

	public static final Parcelable.Creator<WayPoint> CREATOR = new Parcelable.Creator<WayPoint>() {
		public WayPoint createFromParcel(Parcel in) {
			return new WayPoint(in);
		}

		public WayPoint[] newArray(int size) {
			return new WayPoint[size];
		}
	};

	public WayPoint() {
		super();
	}

	/**
	 * The parameter order is lat, lng, pos, unlike the parcel order pos, lat, lng.
	 */
	public WayPoint(double lat, double lng, int pos) {
		super();
		this.lat = lat;
		this.lng = lng;
		this.pos = pos;
	}

	public int describeContents() {
		return 0;
	}

	/* package */WayPoint(Parcel in) {
		// Fields are read as pos, lat, lng to match writeToParcel; changing one order without the
		// other corrupts the values.
		pos = in.readInt();
		lat = in.readDouble();
		lng = in.readDouble();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pos);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
	}
}
