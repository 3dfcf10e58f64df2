package com.garlevio.cab;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Takes the push actions that Parse re-broadcasts, with the push JSON under "com.parse.Data", and
 * hands them to NotificationReceiverService while holding a wake lock. The service's own chat
 * broadcast has a push action too but carries no push JSON, so it does not come back here.
 */
public class NotificationReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("com.parse.Data")) {
			intent.setComponent(new ComponentName(context, NotificationReceiverService.class));
			startWakefulService(context, intent);
		}
	}
}
