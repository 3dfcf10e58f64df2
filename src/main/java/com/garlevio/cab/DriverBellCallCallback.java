/*
 * Dialog callback for a driver-bell notification. On confirmation it calls the notification's
 * phone number through RideUtils from the drawer activity, skipping the call when the number is
 * null or empty.
 */
package com.garlevio.cab;

import android.text.TextUtils;

import com.garlevio.cab.communication.DialogCallBackAdapter;
import com.garlevio.cab.communication.response.DriverBellPassengerNotification;
import com.garlevio.cab.util.RideUtils;

class DriverBellCallCallback extends DialogCallBackAdapter {
	final NotificationDrawerActivity activity;
	final DriverBellPassengerNotification notification;

	DriverBellCallCallback(NotificationDrawerActivity activity,DriverBellPassengerNotification notification) {
		this.activity = activity;
		this.notification = notification;
	}

	@Override
	public void onOk() {
		super.onOk();

		if (!TextUtils.isEmpty(notification.data.phone)) {
			RideUtils.makeCall(activity, notification.data.phone);
		}
	}
}
