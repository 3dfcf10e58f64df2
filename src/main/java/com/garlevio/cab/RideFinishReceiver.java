/*
 * Result receiver for a ride-finished broadcast. If an earlier receiver set "abort", it completes
 * the stored wakeful intent. Otherwise it parses the stored JSON into a
 * DriverRideFinishNotification and shows it with the stored action.
 */
package com.garlevio.cab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.garlevio.cab.communication.response.DriverRideFinishNotification;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.Notifications;

class RideFinishReceiver extends BroadcastReceiver {
	final String json;
	final String action;
	final Intent intent;
	final NotificationReceiverService service;

	RideFinishReceiver(NotificationReceiverService service, Intent intent, String json, String action) {
		this.service = service;
		this.intent = intent;
		this.json = json;
		this.action = action;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// getResultExtras(true) returns an empty bundle when no receiver set one, so the flag then
		// defaults to false and the notification is shown.
		final Bundle extras = getResultExtras(true);
		final boolean abort = extras.getBoolean("abort", false);
		if(abort) {
			WakefulBroadcastReceiver.completeWakefulIntent(this.intent);
		} else {
			// Only IllegalStateException is caught here, from parsing or showing. It is reported
			// to Crashlytics under the service's log tag, and other exceptions propagate out of
			// onReceive.
			try {
				Notifications.showRideFinishedNotification(context,JsonHelper.getMultipartGson()
						.fromJson(json, DriverRideFinishNotification.class),
						action);
			} catch (IllegalStateException e) {
				Crashlytics.logException(e);
				Crashlytics.log(Log.ERROR, service.logTag, "Gson Parsing Exception" + e.getMessage());
			}

			DashLog.debug(">>>NotiService", "oh user is not using app.....");
		}
	}
}
