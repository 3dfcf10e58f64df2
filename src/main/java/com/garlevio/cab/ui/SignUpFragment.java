/*
 * Sign-up screen offering an email form and Facebook sign-up. The form's button is wired to
 * SignUpClickListener, which calls registerUser. When a Facebook session opens, its token is
 * saved; when the user's info is then fetched, a Facebook RegisterBody is built and registerUser
 * is called too. registerUser, sendVerificationCode and loginWithFacebook each show a progress
 * dialog and pass the result to a callback object that calls back into this fragment.
 * facebookSessionOpened gates use of fetched user info, and registered, set by
 * FacebookSignupCallback, stops onDestroy from clearing a session that was used to sign up.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.SendVerificationCodeRequest;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ScreenTracker;

import java.util.Objects;

public class SignUpFragment extends FacebookFragment {

    /**
     * Set by FacebookSignupCallback after a successful sign-up.
     */
    boolean registered;

    /**
     * Set only when the session first opens; later open states are ignored.
     */
    private boolean facebookSessionOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("SIGN_UP_VIEW");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the Facebook login button in the layout to the base class's session handling.
        initLoginButton(view, R.id.facebook_login);
        setToolbarTitle(getString(R.string.sign_up));
        bindViews(view);
    }


    /**
     * bind views
     */
    private void bindViews(View view) {
        final EditText firstName = (EditText) view.findViewById(R.id.firstName);
        final EditText lastName = (EditText) view.findViewById(R.id.lastName);
        final EditText email = (EditText) view.findViewById(R.id.email);
        final EditText phone = (EditText) view.findViewById(R.id.phone);
        final EditText password = (EditText) view.findViewById(R.id.password);

        final RadioButton male = (RadioButton) view.findViewById(R.id.male);
        final SwitchCompat carpool = (SwitchCompat) view.findViewById(R.id.Open_carpooling);
        ((Button) view.findViewById(R.id.signUp)).setOnClickListener(new SignUpClickListener(this, firstName, lastName,
                email, phone, password,  male, carpool));
    }

    @Override
    protected void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // Only the first open state saves the token. A closed state is only logged.
        if (state.isOpened() && !facebookSessionOpened) {
            DashLog.debug(">>Facebook", "FaceBook User AccessToken" + session.getAccessToken());
            saveFacebookToken(session);
            facebookSessionOpened = true;
            return;
        }
        if (state.isClosed()) {
            DashLog.debug(">>Facebook", "FaceBook Logged out...");
            return;
        }
    }

    /**
     * Attempt to re-send verification code.
     *
     * @param phone_number Phone number to send to.
     */
    void sendVerificationCode(String phone_number) {
        FragmentActivity activity = getActivity();
        // When the fragment is detached, this does nothing: no progress dialog is shown and no
        // request is made. registerUser and loginWithFacebook follow the same rule.
        if (activity != null) {
            ProgressDialogFragment.show(activity);
            SendVerificationCodeRequest body = new SendVerificationCodeRequest();
            body.phone_number = phone_number;
            // requireNonNull makes a missing callbacks manager throw after the progress dialog is
            // already showing.
            VerificationCodeCallback callback = new VerificationCodeCallback(this, Objects.requireNonNull(callbacks));
            apiService(callback).sendVerificationCode(body, callback);
        }
    }

    /**
     * Attempt to signup user.
     */
    void registerUser(Context context, Register.RegisterBody body, boolean isFacebook) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ProgressDialogFragment.show(activity);
            FacebookSignupCallback callbackHelper = new FacebookSignupCallback(this, Objects.requireNonNull(callbacks),context, isFacebook, body);
            // The callback receives the same flag, so a 302 reply retries as a login only for
            // Facebook sign-ups.
            if (isFacebook) {
                apiService(callbackHelper).signupWithFacebook(body, callbackHelper);
            } else {
                apiService(callbackHelper).signup(body, callbackHelper);
            }
        }
    }

    /**
     * Attempt to login user using facebook.
     */
    void loginWithFacebook(Context context, Register.RegisterBody body) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ProgressDialogFragment.show(activity);
            SignUpFacebookLoginCallback callbackHelper = new SignUpFacebookLoginCallback(this, Objects.requireNonNull(callbacks), context);
            apiService(callbackHelper).loginWithFacebook(body, callbackHelper);
        }
    }

    private void saveFacebookToken(Session session) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The token is stored only while attached; onUserInfoFetched later reads it back from
            // preferences.
            AppPreferences.setFacebookAccessToken(activity, session.getAccessToken());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The session is cleared only if it was opened here and sign-up did not succeed, so an
        // abandoned Facebook sign-up leaves no active session.
        if (facebookSessionOpened && !registered) {
            Session session = Session.getActiveSession();
            if (session != null) {
                session.closeAndClearTokenInformation();
            }
        }
    }

    @Override
    public void onUserInfoFetched(GraphUser user) {
        if (user != null && facebookSessionOpened) {
            // Email and gender are optional graph properties; when absent they pass into the body
            // as null.
            String email = user.getProperty("email") != null ? user.getProperty("email").toString() : null;
            String gender = user.getProperty("gender") != null ? user.getProperty("gender").toString() : null;
            String firstName = user.getFirstName();
            String lastName = user.getLastName();

            String birthday = user.getBirthday();

            String id = user.getId();


            FragmentActivity activity = getActivity();
            if (activity != null) {

                AppPreferences.setFacebookId(getActivity(), id);
                String token = AppPreferences.getFacebookAccessToken(activity);

                // This constructor takes the Facebook fields in a different order from the form's:
                // gender and birthday come before email, followed by the Facebook id and the
                // stored token.
                Register.RegisterBody body = new Register.RegisterBody(firstName, lastName, gender, birthday, email, id, token);
                registerUser(getActivity(), body, true);
            } else {
                // When detached, the session is closed and cleared instead of registering, so the
                // fetched user does not stay signed in.
                Session session = Session.getActiveSession();
                if (session != null) {
                    session.closeAndClearTokenInformation();
                }
            }

        }
    }
}
