/*
 * Dialog callback whose plain confirmation opens the bookings screen from the drawer activity. The
 * view and index variants of onOk, cancel and message-text clicks do nothing.
 */
package com.garlevio.cab;

import android.view.View;

import com.garlevio.cab.communication.DialogCallback;
import com.garlevio.cab.util.Navigator;

class NavigateDialogCallback implements DialogCallback {
	final NotificationDrawerActivity activity;

	NavigateDialogCallback(NotificationDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOk(int which, View view) {

	}

	@Override
	public void onOk(View view) {

	}

	@Override
	public void onOk() {
		Navigator.openMyBookingsFragment(activity);
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onMessageTextClick() {

	}
}
