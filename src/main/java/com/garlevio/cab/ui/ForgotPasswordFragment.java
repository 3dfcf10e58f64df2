/*
 * Collects an email address and asks the server to send a password reset. The address is trimmed
 * and checked before any request is sent, and ForgotPasswordCallback handles the result and
 * dismisses the progress dialog shown here.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.response.Email;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.StringUtils;

public class ForgotPasswordFragment extends ApiFragment implements View.OnClickListener {

    private EditText emailField;
    final String tag = ForgotPasswordFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailField = (EditText) view.findViewById(R.id.email);
        view.findViewById(R.id.reset_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String email = emailField.getText().toString().trim();
        if (!StringUtils.isValidEmail(email)) {
            ErrorDialog errorDialog = new ErrorDialog();
            Bundle bundle = new Bundle();
            bundle.putString("message", "Invalid Email");
            errorDialog.setArguments(bundle);
            errorDialog.show(getChildFragmentManager(), "Alert");
            emailField.requestFocus();
            return;
        }

        requestPasswordReset(email);
    }

    private void requestPasswordReset(String email) {
        Email body = new Email();
        body.email = email;

        DashLog.debug(tag, email);

        // Shown before the call so it stays visible while the request runs. The callback dismisses
        // it on success, and on failure while the fragment is attached.
        ProgressDialogFragment.show(getActivity(), "");

        Api.SERVICE.forgotPassword(body, new ForgotPasswordCallback(this, body));
    }
}
