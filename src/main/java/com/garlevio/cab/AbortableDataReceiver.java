/*
 * Delivers an ordered broadcast to the drawer activity. It passes the intent's "action" and "data"
 * extras to handleNotification, then flags the result and aborts the broadcast.
 */
package com.garlevio.cab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class AbortableDataReceiver extends BroadcastReceiver {
	final NotificationDrawerActivity activity;

	AbortableDataReceiver(NotificationDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			final String payload = intent.getStringExtra("data");

			final String action = intent.getStringExtra("action");

			activity.handleNotification(action,payload);
			// ChatNotificationReceiver, CommonMessageReceiver and RideFinishReceiver read this
			// "abort" result extra. When it is set, they complete their wakeful intent and show no
			// notification.
			Bundle extras = getResultExtras(true);
			extras.putBoolean("abort", true);
			setResultExtras(extras);
			abortBroadcast();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
