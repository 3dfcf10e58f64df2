/*
 * Handles the reset-password reply, and both paths first dismiss the progress dialog shown by
 * ResetPasswordFragment. Success shows a confirmation dialog and closes the fragment. A 404
 * failure shows the server's "msg" text as a toast, and every failure is logged.
 */
package com.garlevio.cab.ui;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.DialogHelper;
import com.garlevio.cab.util.ResponseReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ResetPasswordCallback implements Callback{

    final ResetPasswordFragment fragment;

    ResetPasswordCallback(ResetPasswordFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        // The body is cast to JsonObject. Any other body type fails with a ClassCastException.
        onSuccessResponse((JsonObject) o, response);
    }

    public void onSuccessResponse(JsonObject jsonObject,
                                  Response response){

        // The dialog is dismissed before the confirmation is shown so the two don't overlap.
        ProgressDialogFragment.dismiss(this.fragment.getActivity());
        DashLog.debug(this.fragment.tag, jsonObject.toString());
        DialogHelper.showErrorMessage(this.fragment.getActivity(), "Success",
                "Your password has been reset.");
        fragment.close();
    }

    @Override
    public void failure(RetrofitError error) {
        ProgressDialogFragment.dismiss(this.fragment.getActivity());

        Response r = error.getResponse();
        // Only a 404 has its body read; other statuses, and network errors with no response, are
        // only logged below.
        if (r != null && r.getStatus() == 404) {
            String responseJSON;

            try {
                responseJSON = ResponseReader.readBody(r);
                // A body that isn't JSON or has no "msg" throws JSONException, which is swallowed,
                // so no toast appears.
                JSONObject json = new JSONObject(responseJSON);
                String msg = json.getString("msg");
                // activity is set in the fragment's onAttach; the toast is skipped while it is
                // null.
                if (this.fragment.activity != null) {
                    Toast.makeText(this.fragment.activity, msg, Toast.LENGTH_SHORT).show();
                }
                DashLog.error(">>ERROR", "error: " + responseJSON);

            } catch (JSONException ignored) {
            } catch (IOException e) {
                DashLog.errorWithException(">>ERROR", "error:", e);
            }
        }
        DashLog.debug(this.fragment.tag, "Error" + error);
    }

}
