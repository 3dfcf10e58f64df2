/*
 * Result receiver for a chat message broadcast. It always updates the service's chat info first.
 * It then either completes the wakeful intent, when an earlier receiver set "abort", or shows a
 * chat notification for the stored message.
 */
package com.garlevio.cab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Notifications;

class ChatNotificationReceiver extends BroadcastReceiver {

	final Bundle extras;
	final Message message;
	final Intent intent;
	final NotificationReceiverService service;

	ChatNotificationReceiver(NotificationReceiverService service,Bundle extras, Intent intent, Message message) {
		this.service = service;
		this.extras = extras;
		this.intent = intent;
		this.message = message;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		service.updateChatInfo(extras);
		// This local shadows the extras field. getResultExtras(true) creates an empty bundle when
		// none exists, so a missing flag reads as false.
		final Bundle extras = getResultExtras(true);
		final boolean abort = extras.getBoolean("abort", false);

		if(abort) {
			// Completes the stored original intent, not the broadcast passed in, which releases
			// its wake lock.
			WakefulBroadcastReceiver.completeWakefulIntent(this.intent);
		} else {
			Notifications.showChatNotification(context, message);

			DashLog.debug(">>>NotiService", "oh user is not chatting.....");
		}
	}
}
