// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which is not served: writes the
// exceptions and log lines it is given to android.util.Log; nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    /**
     * Logs a caught exception.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }

    /**
     * Logs a line at the given android.util.Log priority.
     */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
