/*
 * Handles the backend's reply to a Facebook login started from SignUpFragment, as a
 * CancelableCallback owned by the CallbacksManager passed in. A success runs the full sign-in in a
 * fixed order: push subscription, login flag, stored user, session flag, registered mark, then a
 * task restart. A failure dismisses the progress dialog, logs the error and closes the active
 * Facebook session.
 */
package com.garlevio.cab.ui;

import android.content.Context;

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

/**
 * Facebook Login
 */
 class SignUpFacebookLoginCallback extends CallbacksManager.CancelableCallback {

    /**
     * Used as the login fallback when a Facebook sign-up reports an existing account.
     */
    final SignUpFragment fragment;

    final Context context;

    SignUpFacebookLoginCallback(SignUpFragment fragment, CallbacksManager callbacks,  Context context) {
        // Qualified super call: CancelableCallback is an inner class of CallbacksManager, so each
        // instance is bound to the given manager.
        callbacks.super();
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onSuccess(Object user, Response response) {
        // Unchecked cast; a body that is not a User throws ClassCastException here.
        onLoginSuccess((User) user, response);
    }
    public void onLoginSuccess(User result, Response response) {


        DashLog.debug(">>User", response.toString());
        RideUtils.subscribeUserPush(result);

        AuthCleaner.setLoginFlag(context, true);

        // The user and both flags are written before restartTask, so they are in place when the
        // task restarts.
        AppPreferences.setCurrentUser(context, result);
        AuthCleaner.setSessionFlag(context, true);
        // Set before restartTask so onDestroy does not close the session just used to log in.
        fragment.registered = true;

        Navigator.restartTask(context);
    }

    @Override
    public void onFailure(RetrofitError error) {

        // Runs first on every failure, whatever the status, so the dialog does not stay up.
        ProgressDialogFragment.dismiss(fragment.getActivity());
        retrofit.client.Response response = error.getResponse();
        // Only a 404 body is logged. Every failure closes the Facebook session so the next attempt
        // starts without a cached token.
        if (response!= null && response.getStatus() == 404) {

            try {
                String body = ResponseReader.readBody(response);
                DashLog.error(">>ERROR", "error: " + body);
            } catch (IOException e) {
                DashLog.errorWithException(">>ERROR", "error:", e);
            }
        }
        // close and clear the token information
        Session session = Session.getActiveSession();
        if(session!=null) {
            session.closeAndClearTokenInformation();
        }
        // Logged for every failure, after the session has been closed.
        DashLog.errorWithException("Exception", "Login Using Facebook", error);
    }
}
