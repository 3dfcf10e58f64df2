package com.garlevio.cab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.Notifications;
import com.google.gson.JsonParseException;

/**
 * Final receiver of an ordered broadcast. It either completes the stored service intent or
 * shows a request-accepted notification itself.
 */
class DriverRequestAcceptedNotificationReceiver extends BroadcastReceiver {
    final NotificationReceiverService service;
    final Intent intent;
    final String json;
    final String action;

    DriverRequestAcceptedNotificationReceiver(NotificationReceiverService service, Intent intent, String json, String action) {
        this.service = service;
        this.intent = intent;
        this.json = json;
        this.action = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = getResultExtras(true);
        // An earlier receiver sets "abort" when the app is running. getResultExtras(true) returns
        // an empty bundle if none exist, so the default is false.
        boolean isAppRunning = bundle.getBoolean("abort", false);
        if (isAppRunning) {
            // When app, is already running.
            WakefulBroadcastReceiver.completeWakefulIntent(this.intent);
        } else {
            try
            {
                // A push that Gson cannot read is logged; the debug line below still runs.
                DriverRequestAcceptedNotification notification = JsonHelper.getMultipartGson().fromJson(json, DriverRequestAcceptedNotification.class);
                Notifications.showDriverAcceptedNotification(context, notification, action);
            }
            catch (IllegalStateException | JsonParseException e)
            {
                Crashlytics.logException(e);
                Crashlytics.log(Log.ERROR, service.logTag, "Gson Parsing Exception" + e.getMessage());
            }

            // When app, is not running.
            DashLog.debug(">>>NotiService", "oh user is not using app.....");
        }
    }
}
