/*
 * Sends a Google Analytics screen view. setScreenName stays on the shared tracker, so later hits
 * carry that name too.
 */
package com.garlevio.cab.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garlevio.cab.Garlevio;

public class ScreenTracker {

    public static void trackScreen(String name) {
        Tracker tracker = Garlevio.getTracker();
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        tracker.setScreenName(name);
        tracker.send(builder.build());
    }
}
