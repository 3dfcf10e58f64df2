/*
 * Saves and reads single string, int and boolean values in one private SharedPreferences file
 * named "com.garlevio.cab_pref". Each save opens an editor, puts one key and commits; each get
 * falls back to null, 0 or false when the key is absent.
 */
package com.garlevio.cab.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences utils class.
 *
 */
public final class Preferences {
    /*
     * Function to store string in preferences for specified key
     */
    public static boolean saveString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = getPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes to storage before it returns, unlike apply(), so the returned boolean
        // reports whether the write succeeded.
        return editor.commit();
    }

    public static boolean saveInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = getPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = getPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = getPreferences(context);
        return sharedPreferences.getString(key, null);
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sharedPreferences = getPreferences(context);
        // A stored 0 and a missing key both read as 0. Reading a key that was saved with another
        // type throws ClassCastException.
        return sharedPreferences.getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = getPreferences(context);
        return sharedPreferences.getBoolean(key, false);
    }

    public static SharedPreferences getPreferences(Context context) {
        // Logs the context on each call, so every read and write produces a debug line.
        DashLog.debug("getSharedPreferences", "" + context);
        return context.getSharedPreferences("com.garlevio.cab_pref", Context.MODE_PRIVATE);
    }
}
