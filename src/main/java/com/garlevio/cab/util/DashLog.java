/*
 * Wraps android.util.Log with tag handling built around a 23-character tag limit. tagFor puts
 * "dashclock_" in front of a class name and shortens the result. debug, error and
 * errorWithException silently drop messages whose tag is longer than 22 characters, while info
 * logs any tag.
 */
package com.garlevio.cab.util;

import android.util.Log;

public class DashLog {
    private DashLog() {}
    
    private static final String tag = tagFor(DashLog.class);
    private static final int prefixLength = "dashclock_".length();

    /**
     * Names longer than 13 characters are cut to their first 12, giving 22 characters in all:
     * "SomeLongClassName" becomes "dashclock_SomeLongClas". Shorter names are kept whole.
     */
    public static String prefixedTag(String tag) {
        if (tag.length() > 23 - prefixLength) {
            return "dashclock_" + tag.substring(0, 23 - prefixLength - 1);
        } else {
            return "dashclock_" + tag;
        }
    }

    public static String tagFor(@SuppressWarnings("rawtypes") Class c) {
        return prefixedTag(c.getSimpleName());
    }

    public static void debug(String tag, String message) {
        if (tag.length() > 22) {
            return;
        }
        // isLoggable also checks the level configured for the tag, so debug output appears only
        // when that tag is enabled at DEBUG.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        if (tag.length() > 22) {
            return;
        }
        Log.e(tag, message);
    }

    public static void errorWithException(String tag, String message, Throwable throwable) {
        if (tag.length() > 22) {
            return;
        }
        Log.e(tag, message, throwable);
    }
}
