/*
 * A Gson-filled notification payload that can also travel in a Parcel; both strings are written
 * and read back in the same order.
 */
package com.garlevio.cab.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A push that only carries a title and a message to show.
 */
public class CommonMessageNotification implements Parcelable {

    @Expose
    public String title;
    @Expose
    public String message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.message);
    }

    /**
     * Reads title, then message, in the order writeToParcel wrote them; swapping either side swaps
     * the two fields.
     */
    protected CommonMessageNotification(Parcel in) {
        this.title = in.readString();
        this.message = in.readString();
    }

    /**
     * The factory is a separate class; Android finds it through this field name.
     */
    public static final Creator<CommonMessageNotification> CREATOR = new CommonMessageNotificationCreator();
}
