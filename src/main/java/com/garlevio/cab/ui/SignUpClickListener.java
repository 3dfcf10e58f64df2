/*
 * Validates the sign-up form when the sign-up button is clicked and, if the input is valid, starts
 * an email registration. Fields are checked in the order email, password, phone. The first failure
 * shows an error dialog and focuses that field, so each click reports one error at most. Valid
 * input goes into a RegisterBody with the phone formatted and the gender taken from the radio
 * button, and is passed to SignUpFragment.registerUser with isFacebook false.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.KeyboardUtils;
import com.garlevio.cab.util.StringUtils;

/**
 * Click Listener helper
 */
 class SignUpClickListener implements View.OnClickListener {

    final SignUpFragment fragment;
    /**
     * The views are captured once in bindViews, and their current text is read on every click.
     */
    final EditText firstNameInput , lastNameInput , emailInput , phoneInput , passwordInput;
    final RadioButton maleRadio;
    final SwitchCompat carpoolSwitch;

     SignUpClickListener(SignUpFragment fragment, EditText firstNameInput, EditText lastNameInput, EditText emailInput, EditText phoneInput, EditText passwordInput,
                                    RadioButton maleRadio,  SwitchCompat carpoolSwitch) {

        this.fragment = fragment;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.passwordInput = passwordInput;
        this.maleRadio = maleRadio;
        this.carpoolSwitch = carpoolSwitch;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(v);
        final String firstName = firstNameInput.getText().toString().trim();
        final String lastName = lastNameInput.getText().toString().trim();
        final String email = emailInput.getText().toString().trim();
        final String phone = phoneInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        // Any state other than the male radio being checked, including nothing checked, sends
        // "female".
        final String gender = maleRadio.isChecked() ? "male" : "female";

        // The empty check uses the raw text while the validity check uses the trimmed string, so a
        // field of only spaces passes the first check and is left to isValidEmail.
        if(TextUtils.isEmpty(emailInput.getText()) || !StringUtils.isValidEmail(email)){
            ErrorDialog dialog = new ErrorDialog();
            Bundle bundle = new Bundle();
            bundle.putString("message",fragment.getString(R.string.invalid_email_address));
            dialog.setArguments(bundle);
            dialog.show(fragment.getChildFragmentManager(), "Alert");
            emailInput.requestFocus();

        } else  if(!StringUtils.isLongEnough(password)){
            ErrorDialog dialog = new ErrorDialog();
            Bundle bundle = new Bundle();
            bundle.putString("message","Invalid Password");
            dialog.setArguments(bundle);
            dialog.show(fragment.getChildFragmentManager(), "Alert");
            passwordInput.requestFocus();

        }else if(!StringUtils.isValidPhone(phone)){

            ErrorDialog dialog = new ErrorDialog();
            Bundle bundle = new Bundle();
            bundle.putString("message",fragment.getString(R.string.invalid_number));
            dialog.setArguments(bundle);
            dialog.show(fragment.getChildFragmentManager(), "Alert");
            phoneInput.requestFocus();
        }else{
            // The switch's checked state is sent as the last body field.
            Register.RegisterBody body = new Register.RegisterBody(firstName, lastName, email, StringUtils.formatPhone(phone), password , gender, carpoolSwitch.isChecked());
            fragment.registerUser(fragment.getActivity(), body,false);
        }
    }
}
