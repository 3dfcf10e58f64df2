/*
 * Dialog callback that, on confirmation, opens the tabbed screen from the drawer activity with 1
 * and false, titled with the app name. Cancel only runs the adapter's default.
 */
package com.garlevio.cab;

import com.garlevio.cab.communication.DialogCallBackAdapter;
import com.garlevio.cab.util.Navigator;

class ReconnectDialogCallback extends DialogCallBackAdapter {
	final NotificationDrawerActivity activity;

	ReconnectDialogCallback(NotificationDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOk() {
		super.onOk();

		Navigator.openTabbed(activity, 1, false, activity.getString(R.string.app_name));
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}
}
