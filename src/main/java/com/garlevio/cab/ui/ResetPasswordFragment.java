/*
 * Collects a reset key and a new password entered twice, and checks them locally. It then sends
 * them, with the e-mail passed in the arguments, to the reset-password API, and
 * ResetPasswordCallback handles the reply. The checks run in order and stop at the first one that
 * fails, and each failure shows an ErrorDialog as a child fragment.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.response.ResetPassword;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.StringUtils;

public class ResetPasswordFragment extends ApiFragment implements
        View.OnClickListener {

    final String tag = ResetPasswordFragment.class.getSimpleName();

    private EditText codeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private String email;

    /**
     * Kept from onAttach so ResetPasswordCallback can show toasts on it.
     */
    FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_reset_password, container,
                false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.codeInput = (EditText) view.findViewById(R.id.code);
        this.newPasswordInput = (EditText) view
                .findViewById(R.id.newPassword);
        this.confirmPasswordInput = (EditText) view
                .findViewById(R.id.confirmPassword);

        view.findViewById(R.id.reset_password).setOnClickListener(this);

        // Arguments must be set when the fragment is created; the e-mail is read under the
        // "_email" key.
        this.email = getArguments().getString("_email");
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed, so a key made only of spaces counts as empty.
        String key = this.codeInput.getText().toString().trim();
        String newPass, confirmPass;

        if (TextUtils.isEmpty(key)) {
            ErrorDialog dialog = new ErrorDialog();
            Bundle b = new Bundle();
            b.putString("message", "Please enter the key to reset your password");
            dialog.setArguments(b);
            dialog.show(getChildFragmentManager(), "Alert");
            return;
        }

        newPass = this.newPasswordInput.getText().toString().trim();
        confirmPass = this.confirmPasswordInput.getText().toString().trim();

        // Only equality is checked, so two empty passwords match and go on to the server.
        if (!StringUtils.isEqual(newPass, confirmPass)) {
            ErrorDialog dialog = new ErrorDialog();
            Bundle b = new Bundle();
            b.putString("message", "Password doesn't match");
            dialog.setArguments(b);
            dialog.show(getChildFragmentManager(), "Alert");
            return;
        }

        // The progress dialog shown here is dismissed by ResetPasswordCallback on both success and
        // failure.
        ProgressDialogFragment.show(getActivity(), "");
        ResetPassword resetPassword = new ResetPassword(key, newPass, confirmPass, this.email);
        Api.SERVICE.resetPassword(resetPassword, new ResetPasswordCallback(this));
    }
}
