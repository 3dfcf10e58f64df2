/*
 * Email login runs attemptLogin, which validates the input and then sends it to the login endpoint
 * through submitRegistration. On the Facebook path, onSessionStateChanged stores the token when
 * the session first opens. onUserInfoFetched then builds a body from the profile and that stored
 * token and sends it to signupWithFacebook. In onDestroy, signedUp (set by FacebookTokenCallback)
 * and facebookSessionOpen decide whether the Facebook session is closed.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.util.StringUtils;

/**
 * Email/password and Facebook login screen. On the Facebook path the session opens, the token is
 * stored, user info is fetched, and then a backend sign-up is sent. If the account already exists,
 * LoginCallback falls back to submitFacebookLogin.
 */
public class LoginFragment extends FacebookFragment implements View.OnClickListener {
    private EditText userNameInput;
    private EditText passwordInput;
    /**
     * Set to true only by FacebookTokenCallback after a successful backend login; read in
     * onDestroy.
     */
    boolean signedUp;
    /**
     * Becomes true on the first opened session state and is never reset in this class. It gates
     * token storage and onUserInfoFetched.
     */
    private boolean facebookSessionOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("LOGIN_VIEW");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoginButton(view, R.id.facebook_login);
        userNameInput = (EditText) view.findViewById(R.id.userName);
        passwordInput = (EditText) view.findViewById(R.id.password);
        view.findViewById(R.id.logIn).setOnClickListener(this);
        view.findViewById(R.id.forgot_password).setOnClickListener(this);
        view.findViewById(R.id.signUp).setOnClickListener(this);
        ScreenTracker.trackScreen("LOGIN_VIEW");
    }

    private void attemptLogin() {
        String email = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Invalid input is only logged: no message is shown and no request is sent. The email is
        // trimmed, but the password is used as typed.
        if (!StringUtils.isValidEmail(email) || !StringUtils.isLongEnough(password)) {
            DashLog.debug(">>Logingg>>", email + " : " + StringUtils.isValidEmail(email) + " : " + StringUtils.isLongEnough(password));
            return;
        }
        Register.RegisterBody registerBody = new Register.RegisterBody(email, password);
        // false sends the body to the email login endpoint.
        submitRegistration(getActivity(), registerBody, false);
    }

    /**
     * The progress dialog shown here is dismissed by LoginCallback on both success and
     * failure. Facebook bodies go to signupWithFacebook and all others go to login.
     */
    private void submitRegistration(Context context, Register.RegisterBody registerBody, boolean fromFaceBook) {
        // Skips the request when the fragment is detached, since the dialog needs an activity.
        if (getActivity() != null) {
            ProgressDialogFragment.show(getActivity());
            LoginCallback callback = new LoginCallback(this, callbacks, context, fromFaceBook, registerBody);
            if (fromFaceBook) {
                apiService(callback).signupWithFacebook(registerBody, callback);
            } else {
                apiService(callback).login(registerBody, callback);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logIn:
                attemptLogin();
                break;
            case R.id.signUp:
                Navigator.openSignUp(getActivity());
                break;
            case R.id.forgot_password:
                Navigator.openForgotPassword(getActivity());
                break;
        }
    }


    /**
     * Used by LoginCallback when the Facebook sign-up returns 302. It sends the same body
     * to the Facebook login endpoint.
     */
    void submitFacebookLogin(Context context, Register.RegisterBody registerBody) {
        if (getActivity() != null) {
            ProgressDialogFragment.show(getActivity());
            FacebookTokenCallback callback = new FacebookTokenCallback(this, callbacks, context);
            apiService(callback).loginWithFacebook(registerBody, callback);
        }
    }

    @Override
    protected void onSessionStateChanged(Session session, SessionState sessionState, Exception e) {
        // The flag limits this to the first opened state, so later opened states do not store the
        // token again.
        if (sessionState.isOpened() && !facebookSessionOpen) {
            DashLog.debug(">>Facebook", "FaceBook User AccessToken received");
            storeAccessToken(session);
            facebookSessionOpen = true;
        } else if (sessionState.isClosed()) {
            DashLog.debug(">>Facebook", "FaceBook Logged out...");
        }
    }


    private void storeAccessToken(Session session) {
        FragmentActivity activity = getActivity();
        // With no activity, nothing is stored, but facebookSessionOpen is still set.
        if (activity != null) {
            AppPreferences.setFacebookAccessToken(activity, session.getAccessToken());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A session opened here that never led to a backend login is closed and its token cleared.
        if (facebookSessionOpen && !signedUp) {
            Session facebookSession = Session.getActiveSession();
            if (facebookSession != null) {
                facebookSession.closeAndClearTokenInformation();
            }
        }
    }

    @Override
    public void onUserInfoFetched(GraphUser user) {
        // Ignores profile data that arrives before the session was marked open.
        if (user != null && facebookSessionOpen) {
            // Email and gender are read as raw properties and are null when absent.
            String email = user.getProperty("email") != null ? user.getProperty("email").toString() : null;
            String gender = user.getProperty("gender") != null ? user.getProperty("gender").toString() : null;
            String firstName = user.getFirstName();
            String lastName = user.getLastName();
            String birthday = user.getBirthday();
            String fbID = user.getId();
            if (getActivity() != null) {
                AppPreferences.setFacebookId(getActivity(), fbID);
                // This is the token saved earlier by storeAccessToken.
                String accessToken = AppPreferences.getFacebookAccessToken(getActivity());

                Register.RegisterBody loginDetail = new Register.RegisterBody(firstName, lastName, gender, birthday, email, fbID, accessToken);
                submitRegistration(getActivity(), loginDetail, true);
            } else {
                // With no activity to submit from, the Facebook session is closed rather than left
                // open.
                Session facebookSession = Session.getActiveSession();
                if (facebookSession != null) {
                    facebookSession.closeAndClearTokenInformation();
                }
            }
        }
    }
}
