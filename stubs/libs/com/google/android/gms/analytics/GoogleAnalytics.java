// Stand-in for com.google.android.gms.analytics.GoogleAnalytics of play-services-analytics, whose
// served versions fail to load beside play-services-location 15.0.1: makes Trackers that record
// their hits locally; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /**
     * One instance per application.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new GoogleAnalytics(application);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        // Only logs, unlike the library, which also lets trackers with automatic activity tracking
        // on send a screen view for the activity.
        Log.v(TAG, "Activity started: " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        Log.v(TAG, "Activity stopped: " + activity.getClass().getName());
    }
}
