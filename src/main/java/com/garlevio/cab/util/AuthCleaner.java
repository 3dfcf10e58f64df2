/*
 * Static helpers over two preference stores. The three flags go through Preferences, while the
 * stored user and the Facebook keys live in the default SharedPreferences. clearCredentials
 * removes keys from both stores.
 */
package com.garlevio.cab.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The stored sign-in state: the skip-login choice, the login and session flags, and one wipe of
 * all of it.
 */
public final class AuthCleaner {

    public static void setSkipLogin(Context context, boolean skip) {
        Preferences.saveBoolean(context, "skip_login", skip);
    }

    public static boolean isSkipLogin(Context context) {
        return Preferences.getBoolean(context, "skip_login");
    }

    public static void setLoginFlag(Context context, boolean value) {
        Preferences.saveBoolean(context, "login_flag", value);
    }

    public static void setSessionFlag(Context context, boolean value) {
        Preferences.saveBoolean(context, "session_flag", value);
    }

    /**
     * Removes the stored user and Facebook token and resets the flags, so the next start shows
     * the splash screen again.
     */
    public static void clearCredentials(Context context) {
        // commit writes synchronously, so both removals are done before the method returns. The
        // user and Facebook keys are removed first, then the flags.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("_user")
                .remove("facebook_access_token")
                .remove("facebook_id")
                .commit();
        Preferences.getPreferences(context).edit()
                .remove("skip_login")
                .remove("login_flag")
                .remove("session_flag")
                .commit();
    }
}
