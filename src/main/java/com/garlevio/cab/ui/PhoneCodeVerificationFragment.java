/*
 * Screen where the user types the verification code sent to their phone. Send submits a non-empty
 * code to the API with a PhoneCodeCallback that refers back to this fragment, and skip restarts
 * the task. The fromSignup flag is read from the arguments in onViewCreated. It decides whether
 * the skip option is shown and which branch the callback takes after success. onViewCreated binds
 * the views before attaching listeners or hiding the skip layout, because both steps use the views
 * it finds.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.util.Navigator;

public class PhoneCodeVerificationFragment extends ApiFragment implements View.OnClickListener {

    /**
     * Package-private so that PhoneCodeCallback can use it as its log tag.
     */
    final String tag = PhoneCodeVerificationFragment.class.getSimpleName();

    private EditText phoneCodeInput;
    private TextView sendButton;
    private TextView skipVerificationButton;
    private LinearLayout skipLayout;

    /**
     * Package-private so that PhoneCodeCallback can branch on it; it stays false unless the
     * arguments set it.
     */
    boolean fromSignup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window to keep the focused code field above the soft keyboard
        // instead of resizing the layout.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phon_code_verification, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        bindClickListeners();

        readArguments(getArguments());
        updateSkipLayout();
    }

    private void updateSkipLayout() {
        // The skip option is offered only on the signup path; otherwise its whole layout is set to
        // GONE and takes no space.
        if(!fromSignup){
            skipLayout.setVisibility(View.GONE);
        }
    }

    private void readArguments(Bundle bundle) {
        // The arguments must be present, because getBoolean is called on them directly; a missing
        // key gives false.
        fromSignup = bundle.getBoolean("from_signnup", false);
    }


    private void bindClickListeners() {
        sendButton.setOnClickListener(this);
        skipVerificationButton.setOnClickListener(this);
    }

    private void bindViews(View view) {
        phoneCodeInput = (EditText) view.findViewById(R.id.phone_code);
        sendButton = (TextView) view.findViewById(R.id.send);
        skipVerificationButton = (TextView) view.findViewById(R.id.skip_verification);
        skipLayout = (LinearLayout) view.findViewById(R.id.skip_layout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:
                onSendClicked();
                break;
            case R.id.skip_verification:
                onSkipClicked();
                break;
        }
    }

    private void onSendClicked() {
        // An empty code does nothing and shows no message.
        if (!phoneCodeInput.getText().toString().equals("")) {
            sendPhoneCode();
        }
    }

    private void onSkipClicked() {
        Navigator.restartTask(getActivity());
    }

    private void sendPhoneCode() {
        if (getActivity() != null) {
            ProgressDialogFragment.show(getActivity());
            Api.SERVICE.getPhoneCode(phoneCodeInput.getText().toString(), new PhoneCodeCallback(this));
        }
    }

    /**
     * Called only on the signup path after a code is accepted. SignupProfileCallback then stores
     * the profile and restarts the task.
     */
    final void fetchProfile() {
        Api.SERVICE.getProfile(new SignupProfileCallback(this));
    }
}
