/*
 * Handles the sign-up reply for both the email form and Facebook sign-up started by
 * SignUpFragment.registerUser. On success it subscribes the user to push, marks the fragment
 * registered, and stores the user with the login and session flags. It then either requests a
 * verification code or opens phone verification and closes sign-up. A 302 failure is treated as an
 * existing account: for Facebook it retries as a Facebook login with the same body, otherwise it
 * shows an "Account already exists!" dialog.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.AuthCleaner;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ResponseReader;
import com.garlevio.cab.util.RideUtils;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;

 class FacebookSignupCallback extends CallbacksManager.CancelableCallback {

    final SignUpFragment fragment;
    final Context context;
    /**
     * Selects how a 302 failure is handled.
     */
    final boolean fromFacebook;
    /**
     * Kept only so a 302 for Facebook can retry as a Facebook login with the same data.
     */
    final Register.RegisterBody registerBody;

    FacebookSignupCallback(SignUpFragment fragment, CallbacksManager callbacks,Context context, boolean fromFacebook, Register.RegisterBody registerBody ) {
        callbacks.super();
        this.fragment = fragment;
        this.context = context;
        this.fromFacebook = fromFacebook;
        this.registerBody = registerBody;
    }

    @Override
    public void onSuccess(Object user, Response response) {
        // The cast expects a User body; any other type throws ClassCastException.
        onSignupSuccess((User) user, response);
    }



    public void onSignupSuccess(User cred, Response response) {
        // Activity may be null if fragment is detached
        // before the callback is executed.
        final FragmentActivity activity = fragment.getActivity();
        if (activity != null) {

            DashLog.debug(">>User", cred.toString());
            ProgressDialogFragment.dismiss(activity);


            RideUtils.subscribeUserPush(cred);
            // Setting this stops SignUpFragment.onDestroy from closing the Facebook session used
            // to sign up.
            fragment.registered = true;

            // Both branches store the user and set both login flags first. With a phone number,
            // a verification code is sent. Without one, ID verification opens and sign-up
            // finishes.
            if(cred.phone != null) {
                AppPreferences.setCurrentUser(context, cred);
                AuthCleaner.setLoginFlag(context, true);
                AuthCleaner.setSessionFlag(context, true);
                fragment.sendVerificationCode(cred.phone);
            } else{
                AppPreferences.setCurrentUser(context, cred);
                AuthCleaner.setLoginFlag(context, true);
                AuthCleaner.setSessionFlag(context, true);
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_signnup", true);
                // Uses the same "from_signnup" key that VerificationCodeCallback sets when it
                // opens code entry.
                Navigator.openPhoneVerification(fragment.getActivity(), bundle);
                fragment.close();
            }
        }
    }

    @Override
    public void onFailure(RetrofitError error) {

        ProgressDialogFragment.dismiss(fragment.getActivity());
        retrofit.client.Response response = error.getResponse();
        // Only a 302 gets special handling. Every failure, 302 included, has already dismissed the
        // progress dialog and is logged at the end.
        if (response != null  && response.getStatus() == 302) {

            try {
                String body = ResponseReader.readBody(response);
                DashLog.error(">>ERROR", "error: " + body);
            } catch (IOException e) {
                // A body that cannot be read is only logged; the retry or the message still follows.
                DashLog.errorWithException(">>ERROR", "error:", e);
            }

            if (fromFacebook) {
                fragment.loginWithFacebook(context,registerBody);
            } else {
                ErrorDialog dialog = new ErrorDialog();
                Bundle bundle = new Bundle();
                bundle.putString("message", "Account already exists!");
                bundle.putString("title","Message");
                dialog.setArguments(bundle);
                dialog.show( fragment.getChildFragmentManager(), "Message");
            }
        }
        DashLog.errorWithException("Exception", "Login Using Facebook", error);
    }
}
