/*
 * Retrofit callback for the profile request that ends phone-code verification. Both outcomes end
 * in Navigator.restartTask, so the app restarts whether or not the profile arrived. Only a success
 * stores the profile through AppPreferences.
 */
package com.garlevio.cab.ui;

import android.support.v4.app.FragmentActivity;

import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Navigator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Ends signup verification. It stores the fetched profile and restarts the task.
 */
class SignupProfileCallback implements Callback {

	final PhoneCodeVerificationFragment fragment;

	SignupProfileCallback(PhoneCodeVerificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void success(Object model, Response response) {
		// Unchecked cast; another body type throws here.
		handleProfile((User) model, response);
	}

	public void handleProfile(User profile, Response response) {
		FragmentActivity activity = fragment.getActivity();
		// A detached fragment has no activity, and then the profile is not saved and the task is
		// not restarted.
		if (activity != null) {
			AppPreferences.setCurrentUser(activity, profile);
			Navigator.restartTask(activity);
		}
	}

	@Override
    public void failure(RetrofitError error) {
        DashLog.errorWithException("Exception", "Fetch user", error);
		FragmentActivity activity = fragment.getActivity();
		if (activity != null) {
			Navigator.restartTask(activity);
		}
	}
}
