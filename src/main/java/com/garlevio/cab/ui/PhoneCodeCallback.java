/*
 * Handles the server's reply to a verification code submitted from PhoneCodeVerificationFragment.
 * On success it dismisses the progress dialog and refreshes the stored profile. On the signup path
 * it then asks the fragment to fetch the profile; otherwise it posts two verification events and
 * closes the fragment. On an HTTP 400 failure it reads the error body as JSON and toasts its msg
 * field. Both paths do nothing once the fragment has no activity.
 */
package com.garlevio.cab.ui;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garlevio.cab.communication.PhoneVerificationEvent;
import com.garlevio.cab.communication.UserVerifiedEvent;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ResponseReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhoneCodeCallback implements Callback {

    final PhoneCodeVerificationFragment fragment;

    PhoneCodeCallback(PhoneCodeVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object model, Response response) {
        // The model is cast to JsonObject, so the call must deliver a Gson JsonObject; any other
        // type throws ClassCastException here.
        handleVerified((JsonObject) model, response);
    }

    public void handleVerified(JsonObject model, Response response) {
        DashLog.debug(fragment.tag, model.toString());
        // A null activity means the fragment is detached, so there is no context left for the
        // dialog, preferences or events, and the reply is dropped.
        if (fragment.getActivity() != null) {

            ProgressDialogFragment.dismiss(fragment.getActivity());
            AppPreferences.fetchProfile(fragment.getActivity());

            // Signup fetches the profile and restarts the task. Otherwise verification events
            // are posted and the fragment closes.
            if (fragment.fromSignup) {
                fragment.fetchProfile();
            } else {

                EventBusHolder.getInstance().post(new UserVerifiedEvent(true));
                EventBusHolder.getInstance().post(new PhoneVerificationEvent());

                fragment.close();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            ProgressDialogFragment.dismiss(fragment.getActivity());

            // Retrofit gives no response when no HTTP reply arrived, as with a network failure, so
            // such errors only dismiss the dialog.
            Response httpResponse = error.getResponse();
            if (httpResponse != null) {
                if (httpResponse.getStatus() == 400) {
                    String msg = null;
                    try {
                        String errorBody = ResponseReader.readBody(httpResponse);
                        JSONObject jsonObject = new JSONObject(errorBody);
                        msg = jsonObject.getString("msg");

                        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
                        DashLog.error(">>ERROR", "error: " + errorBody);
                    } catch (JSONException e) {

                    } catch (IOException e) {
                        DashLog.errorWithException(">>ERROR", "error:", e);
                    }
                }
            }

        }
    }
}
