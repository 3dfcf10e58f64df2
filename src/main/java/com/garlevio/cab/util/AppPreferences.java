/*
 * Stores login-related values as strings in the app's default SharedPreferences and reads them
 * back. The current user is kept as JSON under "_user", written and parsed with the expose-only
 * Gson, so only @Expose fields survive. getCurrentUser rebuilds a new User from that JSON on each
 * call. The login and phone-verified checks both rely on that stored user. fetchProfile starts a
 * remote profile request whose result goes to a UserFetchCallback.
 */
package com.garlevio.cab.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.response.User;

public class AppPreferences {

	public static String getFacebookAccessToken(Context mContext) {
		return getPreference(mContext, "facebook_access_token");
	}

	public static void setFacebookAccessToken(Context mContext, String facebookAccessToken) {
		putPreference(mContext, "facebook_access_token", facebookAccessToken);
	}

	public static void setFacebookId(Context mContext, String facebookId) {
		if (mContext != null) {
			putPreference(mContext, "facebook_id", facebookId);
		}
	}

	/**
	 * Uses the application context rather than a caller's, so it needs no argument. Returns null
	 * when no user has been stored.
	 */
	public static User getCurrentUser() {
		Context mContext = Garlevio.getAppContext();

		String userJson = getPreference(mContext, "_user");
		if (userJson != null)
			return JsonHelper.fromJson(userJson, User.class);
		return null;
	}

	public static void setCurrentUser(Context mContext, User user) {
		String json = JsonHelper.getMultipartGson().toJson(user);
		putPreference(mContext, "_user", json);
	}

	// Private Methods

	private static void putPreference(final Context mContext, final String key, final String value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// apply() writes to disk asynchronously, but later reads in this process already see the
		// new value.
		preferences.edit().putString(key, value).apply();
	}

	private static String getPreference(Context mContext, String key) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// null is the default for a missing key, which callers test to mean nothing is stored.
		return preferences.getString(key, null);
	}

	/**
	 * False when the context is null or no user is stored. Otherwise returns the flag from the
	 * last stored copy of the user.
	 */
	public static boolean isPhoneVerified(Context mContext) {
		if (mContext != null) {
			User user = getCurrentUser();
			if(user != null){
				return user.phone_verified;
			}			
		}
		return false;
	}
	
	public static void fetchProfile(Context mContext) {
		Api.SERVICE.getProfile(new UserFetchCallback(mContext));
	}
	
	/**
	 * The context is only tested for null; the user lookup itself uses the application context.
	 */
	public static boolean isLoggedIn(Context mContext) {
		return (mContext != null) && AppPreferences.getCurrentUser() != null;
	}
	
}
