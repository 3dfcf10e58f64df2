// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, called by its shortened name
// com.b.a.d), which is not served: writes the exceptions and log lines it is given to
// android.util.Log; nothing is sent anywhere.
package com.b.a;

import android.util.Log;

public class d {

    private static final String TAG = "Crashlytics";

    /**
     * Logs a caught exception.
     */
    public static void a(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }

    /**
     * Logs a line at the given android.util.Log priority.
     */
    public static void a(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
