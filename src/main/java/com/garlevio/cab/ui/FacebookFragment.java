/*
 * Base API fragment for screens with Facebook login. It creates a UiLifecycleHelper in onCreate
 * with a FacebookFragmentSessionCallback and forwards each lifecycle call and activity result to
 * it. initLoginButton prepares a LoginButton from the layout. Session changes reach subclasses
 * through the abstract onSessionStateChanged, both from the callback and from onResume, which
 * replays the active session's state when it is opened or closed.
 */
package com.garlevio.cab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.garlevio.cab.R;
import com.garlevio.cab.util.FacebookPermissions;

public abstract class FacebookFragment extends ApiFragment implements LoginButton.UserInfoChangedCallback {

    private UiLifecycleHelper lifecycleHelper;

    /**
     * Built at field initialization, so it already exists when onCreate hands it to the helper.
     */
    private Session.StatusCallback statusCallback = new FacebookFragmentSessionCallback(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper must exist before the other lifecycle overrides and onActivityResult call it.
        lifecycleHelper = new UiLifecycleHelper(getActivity(), statusCallback);
        lifecycleHelper.onCreate(savedInstanceState);
    }

    /**
     * Finds the button by id in the given view and sets the app id from resources, the shared read
     * permissions, this fragment, single sign-on with fallback, and this as the user-info
     * callback. The configured button is returned to the caller.
     */
    protected LoginButton initLoginButton(View contentView, int loginButtonId) {
        LoginButton loginButton = (LoginButton) contentView.findViewById(loginButtonId);
        loginButton.setApplicationId(getResources().getString(R.string.facebook_app_id));
        loginButton.setReadPermissions(FacebookPermissions.READ_PERMISSIONS);
        // Binding the button to this fragment lets the login result come back to this fragment's
        // onActivityResult, which passes it on to the helper.
        loginButton.setFragment(this);
        loginButton.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
        loginButton.setUserInfoChangedCallback(this);
        return loginButton;
    }

    @Override
    public void onResume() {
        super.onResume();
        Session session = Session.getActiveSession();
        // Replays the current state with a null exception, so a subclass sees an opened or closed
        // session on every resume.
        if (session != null && (session.isOpened() || session.isClosed())) {
            onSessionStateChanged(session, session.getState(), null);
        }
        lifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void onSessionStateChanged(Session session, SessionState state, Exception exception);
}
