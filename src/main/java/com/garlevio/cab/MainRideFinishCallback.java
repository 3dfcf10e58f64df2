/*
 * Dialog callback for a finished-ride notification shown in MainActivity. Plain confirmation opens
 * the driver rating screen with the ride's CabHistory under "_route". The other dialog actions do
 * nothing.
 */
package com.garlevio.cab;

import android.os.Bundle;
import android.view.View;

import com.garlevio.cab.communication.DialogCallback;
import com.garlevio.cab.communication.response.CabHistory;
import com.garlevio.cab.communication.response.DriverRideFinishNotification;
import com.garlevio.cab.util.Navigator;

class MainRideFinishCallback implements DialogCallback {
	final MainActivity activity;
	final DriverRideFinishNotification notification;

	MainRideFinishCallback(MainActivity activity,DriverRideFinishNotification notification) {
		this.activity = activity;
		this.notification = notification;
	}

	@Override
	public void onOk(int which, View view) {

	}

	@Override
	public void onOk(View view) {

	}

	@Override
	public void onOk() {
		final CabHistory history = notification.data;
		// When the notification carries no history, confirming the dialog has no effect.
		if (history != null) {

			final Bundle args = new Bundle();
			args.putParcelable("_route", history);
			Navigator.openRateDriver(activity, args);
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onMessageTextClick() {

	}
}
