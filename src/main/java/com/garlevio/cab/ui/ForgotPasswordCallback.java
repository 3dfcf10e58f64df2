/*
 * Finishes a forgot-password request started by ForgotPasswordFragment. It dismisses the progress
 * dialog, then either opens the reset-password screen with the submitted address or shows an
 * invalid-email toast.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.Email;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.Navigator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ForgotPasswordCallback implements Callback {
    final ForgotPasswordFragment fragment;
    final Email email;

    ForgotPasswordCallback(ForgotPasswordFragment fragment, Email email) {
        this.fragment = fragment;
        this.email = email;
    }
    @Override
    public void success(Object result, Response response) {
        handleSuccess((JsonObject) result, response);
    }

    public void handleSuccess(JsonObject result, Response response) {
        ProgressDialogFragment.dismiss(fragment.getActivity());
        DashLog.debug(fragment.tag, result.toString());

        Bundle bundle = new Bundle();
        // The address comes from the request body kept in the constructor; the JSON reply is only
        // logged.
        bundle.putString("_email", email.email);

        fragment.close();
        Navigator.openResetPassword(fragment.getActivity(), bundle);
    }
    @Override
    public void failure(RetrofitError error) {
        // When the fragment is no longer attached, the failure is dropped with no dialog
        // dismissal, toast or log. Every failure shows the same invalid-email message.
        if (fragment.getActivity() != null) {
            ProgressDialogFragment.dismiss(fragment.getActivity());
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            DashLog.debug(fragment.tag, JsonHelper.toJson(error));
        }
    }
}
