/*
 * Screen where the user enters a phone number and its privacy setting before verification. Verify
 * validates the number and saves it with the profile through UpdateProfileCallback, which on
 * success calls sendVerificationCode. SendVerificationCodeCallback then calls openNext and closes
 * this fragment. The user field is shared with UpdateProfileCallback, which replaces it with the
 * saved profile.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.SendVerificationCodeRequest;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.StringUtils;

public class PhoneVerificationFragment extends EventFragment implements View.OnClickListener {

	private EditText phoneInput;
	private SwitchCompat carpoolingSwitch;
	User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored user prefills the form; it may be null, which populateFields allows for.
		user = AppPreferences.getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_phon_verification,
				container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		phoneInput = (EditText) view.findViewById(R.id.phone);
		carpoolingSwitch = (SwitchCompat) view.findViewById(R.id.open_carpooling);
		view.findViewById(R.id.verify).setOnClickListener(this);

		populateFields();
	}

	private void populateFields() {
		if (user != null) {
			if (user.phone != null) {
				phoneInput.setText(user.phone);
			}

			// The switch shows is_phone_private; its state is what the user to save gets.
			carpoolingSwitch.setChecked(user.is_phone_private);
		}
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verify:
                // Validation sees the trimmed text, while buildUserFromInput passes the untrimmed
                // text to formatPhone.
                if (StringUtils.isValidPhone(phoneInput.getText().toString().trim())) {
                    saveProfile(buildUserFromInput());
                } else {
                    Toast.makeText(getActivity(), "Enter a valid phone number!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
	}

	private User buildUserFromInput() {
		// A fresh User is built, and only phone and is_phone_private are set on it here.
		User user = new User();
        user.phone = StringUtils.formatPhone(phoneInput.getText().toString());
        user.is_phone_private = carpoolingSwitch.isChecked();

        return user;
	}

	void sendVerificationCode(String phone) {
		SendVerificationCodeRequest sendVerificationCodeRequest = new SendVerificationCodeRequest();
		sendVerificationCodeRequest.phone_number = StringUtils.formatPhone(phone);
        // The value comes from the user field rather than from the switch, so it is the value the
        // server returned when the profile was saved.
        sendVerificationCodeRequest.is_phone_private = user.is_phone_private;

		// The callback is created through the fragment's callbacks manager, as the
		// CancelableCallback inner-class constructor requires.
		SendVerificationCodeCallback callback = new SendVerificationCodeCallback(this, callbacks);

		apiService(callback).sendVerificationCode(
				sendVerificationCodeRequest,
				callback);
	}

	final void openNext() {
		if (getActivity() != null) {
			// The fragment's own arguments are passed unchanged to Navigator for the code screen.
			Bundle bundle = getArguments();
			Navigator.openPhoneCodeVerification(getActivity(), bundle);
		}
	}

	private void saveProfile(User user) {
		// This dialog stays up through the code request and is dismissed by whichever callback
		// ends the chain.
		ProgressDialogFragment.show(getActivity());
		UpdateProfileCallback callback = new UpdateProfileCallback(this, callbacks);

		apiService(callback).updateProfile(user, callback);
	}
}
