/*
 * Handles the reply to a verification code request from SignUpFragment.sendVerificationCode.
 * Success dismisses the progress dialog and opens code entry with from_signnup and
 * show_home_button set. Failure dismisses the dialog and restarts the task through Navigator.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.util.Navigator;

import retrofit.RetrofitError;
import retrofit.client.Response;

class VerificationCodeCallback extends CallbacksManager.CancelableCallback {

    final SignUpFragment fragment ;

    VerificationCodeCallback(SignUpFragment fragment, CallbacksManager callbacks) {
        callbacks.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object cred, Response response) {
        // The body is cast to a JsonObject, but its content is not read.
        onVerificationSent((JsonObject) cred, response);
    }


    protected void onVerificationSent(JsonObject data, Response response) {

        ProgressDialogFragment.dismiss(fragment.getActivity());
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_signnup", true);
        bundle.putBoolean("show_home_button", true);
        Navigator.openPhoneCodeVerification(fragment.getActivity(), bundle);
    }


    @Override
    protected void onFailure(RetrofitError error) {
        ProgressDialogFragment.dismiss(fragment.getActivity());
        Navigator.restartTask(fragment.getActivity());
    }
}
