/*
 * Logs under the app's tag whether a push channel subscription save finished. A null
 * ParseException means success and anything else means failure; nothing else follows.
 */
package com.garlevio.cab;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

class PushSubscribeCallback implements SaveCallback {
    final Garlevio garlevio;

    PushSubscribeCallback(Garlevio garlevio) {
        super();
        this.garlevio = garlevio;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            Log.d(garlevio.logTag, " successfully subscribed to the broadcast channel.");
        } else {
            Log.d(garlevio.logTag, " failed to subscribe for push");
        }
    }
}
