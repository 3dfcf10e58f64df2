/*
 * Logs under RideUtils.TAG whether the Parse installation save started by
 * RideUtils.subscribeUserPush succeeded (null exception) or failed.
 */
package com.garlevio.cab.util;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

final class PushSubscribeCallback implements SaveCallback {

    @Override
    public void done(ParseException e) {
        if (e == null) {
            Log.d(RideUtils.TAG, "successfully subscribed to the broadcast channel.");
        } else {
            Log.d(RideUtils.TAG, "failed to subscribe for push");
        }
    }
}
