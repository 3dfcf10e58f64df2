/*
 * Collects an email address, checks its format, and posts it for organisational verification.
 * onClick trims the input. It then either shows an error dialog and refocuses the field, or wraps
 * the address in a VerifyOrganizationalEmail body for sendEmail. sendEmail shows a progress dialog
 * and sends the body with a callback from the fragment's CallbacksManager. Success shows the
 * server's message in a toast and closes the screen; failure dismisses the dialog and shows the
 * server's "msg" when a response exists.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.VerifyOrganizationalEmail;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.RideUtils;
import com.garlevio.cab.util.StringUtils;
import com.google.gson.JsonObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the user's organisational email for verification. The backend mails a link to it, and the
 * address counts as verified once that link is opened, so this screen only reports that the link
 * was sent and closes.
 */
public class OrgEmailVerificationFragment extends ApiFragment implements View.OnClickListener {

    private EditText emailInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_org_email_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailInput = (EditText) view.findViewById(R.id.email);
        view.findViewById(R.id.verify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so leading or trailing spaces neither fail the check nor
        // reach the server.
        String email = emailInput.getText().toString().trim();
        // As on the forgot-password screen, an invalid address shows a dialog and sends nothing.
        if (!StringUtils.isValidEmail(email)) {
            ErrorDialog errorDialog = new ErrorDialog();
            Bundle bundle = new Bundle();
            bundle.putString("message", getString(R.string.invalid_email_address));
            errorDialog.setArguments(bundle);
            errorDialog.show(getChildFragmentManager(), "Alert");
            // Focus returns to the field so the user can correct the address.
            emailInput.requestFocus();
            return;
        }
        VerifyOrganizationalEmail body = new VerifyOrganizationalEmail();
        body.email = email;
        sendEmail(body);
    }

    private void sendEmail(VerifyOrganizationalEmail body) {
        ProgressDialogFragment.show(getActivity());
        CallbacksManager.CancelableCallback<JsonObject> callback = callbacks.new CancelableCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject result, Response response) {
                ProgressDialogFragment.dismiss(getActivity());
                // The backend's message tells where the link went.
                Toast.makeText(getActivity(), result.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                close();
            }

            @Override
            protected void onFailure(RetrofitError error) {
                ProgressDialogFragment.dismiss(getActivity());
                Response response = error.getResponse();
                // Without a response, as on a network failure, nothing is shown to the user and
                // the error is only logged.
                if (response != null) {
                    RideUtils.extractErrorMessage(getActivity(), response, "msg");
                }
                DashLog.errorWithException("Exception", "Verify organizational email", error);
            }
        };
        // The callback both picks the service and receives the result.
        apiService(callback).verifyOrganizationalEmail(body, callback);
    }
}
