/*
 * Handles the backend's reply to a Facebook login request sent by LoginFragment. On success it
 * saves the returned user, subscribes it to push, sets the login and session flags and restarts
 * the task. On failure it either asks the user to check the connection, or logs the error and
 * closes the Facebook session. The owner fragment is shared state: this callback dismisses the
 * progress dialog the owner showed and sets the owner's signedUp flag.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.widget.Toast;

import com.facebook.Session;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.AuthCleaner;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ResponseReader;
import com.garlevio.cab.util.RideUtils;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;

class FacebookTokenCallback extends CallbacksManager.CancelableCallback {
    final LoginFragment owner;
    final Context context;

    FacebookTokenCallback(LoginFragment owner, CallbacksManager manager, Context context) {
        // Qualified superclass constructor call: CancelableCallback is an inner class, so each
        // instance is bound to the given manager.
        manager.super();
        this.owner = owner;
        this.context = context;
    }

    @Override//SUCCESS
    public void onSuccess(Object o, Response response) {
        onUserAuthenticated((User) o, response);
    }

    public void onUserAuthenticated(User user, Response response) {
        ProgressDialogFragment.dismiss(owner.getActivity());
        DashLog.debug(">>User", response.toString());
        // Set before the task restarts so that LoginFragment.onDestroy sees a finished sign-in and
        // leaves the Facebook session open.
        owner.signedUp = true;
        AppPreferences.setCurrentUser(context, user);
        RideUtils.subscribeUserPush(user);
        AuthCleaner.setLoginFlag(context, true);
        AuthCleaner.setSessionFlag(context, true);
        // Runs last, after the user and both flags have been saved.
        Navigator.restartTask(context);
    }


    @Override//FAIL
    public void onFailure(RetrofitError retrofitError) {
        ProgressDialogFragment.dismiss(owner.getActivity());

        // Network failures only get a toast, and the Facebook session stays open.
        if (retrofitError != null && retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
            Toast.makeText(owner.getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        } else {
            Response response = retrofitError.getResponse();
            // Only a 404 has its response body read and logged.
            if (response != null && response.getStatus() == 404) {
                try {
                    DashLog.error(">>ERROR", "error: " + ResponseReader.readBody(response));
                } catch (IOException e) {
                    DashLog.errorWithException(">>ERROR", "error:", e);
                }
            }


            // Clearing the token on any non-network failure means the next attempt has to open a
            // new Facebook session.
            Session facebookSession = Session.getActiveSession();
            if (facebookSession != null) {
                facebookSession.closeAndClearTokenInformation();
            }

            DashLog.errorWithException("Exception", "Login Using Facebook", retrofitError);
        }
    }
}
