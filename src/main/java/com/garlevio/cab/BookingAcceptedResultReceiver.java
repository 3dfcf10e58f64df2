/*
 * Handles the result of an ordered broadcast for an accepted booking. Unless another receiver set
 * the abort flag in the result extras, it parses the stored JSON payload into a
 * RouteBookedNotification and shows it with the stored action.
 */
package com.garlevio.cab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.garlevio.cab.communication.response.RouteBookedNotification;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.Notifications;

class BookingAcceptedResultReceiver extends BroadcastReceiver {
    final NotificationReceiverService service;
    /**
     * Kept so the wakeful wake lock tied to it can be released when the broadcast is aborted.
     */
    final Intent intent;
    final String payload;
    final String action;

    BookingAcceptedResultReceiver(NotificationReceiverService service, Intent intent, String payload, String action) {
        super();
        this.service = service;
        this.intent = intent;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public void onReceive(Context context, Intent intent1) {
        // The broadcast was aborted by another receiver
        Bundle extras = this.getResultExtras(true);
        if (extras.getBoolean("abort", false)) {
            // Uses the stored intent, not the one passed to onReceive, and skips parsing and
            // notifying.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        try {
            RouteBookedNotification message = JsonHelper.getMultipartGson().fromJson(payload, RouteBookedNotification.class);
            Notifications.showBookingAcceptedNotification(context, message, action);
        } catch (IllegalStateException e) {
            // An IllegalStateException from parsing or showing is only reported, so no
            // notification appears, and the debug line below still runs.
            Crashlytics.logException(e);
            Crashlytics.log(Log.ERROR, service.logTag, "Gson Parsing Exception" + e.getMessage());
        }
        DashLog.debug(">>>NotiService",
                "oh user is not using app.....");
    }
}
