/*
 * Base dialog fragment for Facebook login. It creates a UiLifecycleHelper in onCreate with a
 * FacebookSessionCallback and forwards each lifecycle call and activity result to it. Session
 * changes reach subclasses through the abstract onSessionStateChanged, both from the callback and
 * from onResume, which replays the active session's state when it is opened or closed.
 */
package com.garlevio.cab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

public abstract class FacebookDialogFragment extends DialogFragment implements LoginButton.UserInfoChangedCallback {

    private UiLifecycleHelper lifecycleHelper;

    /**
     * Built at field initialization, so it already exists when onCreate hands it to the helper.
     */
    private Session.StatusCallback statusCallback = new FacebookSessionCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The helper must exist before onResume, onPause, onDestroy, onSaveInstanceState and
        // onActivityResult, which all call it.
        lifecycleHelper = new UiLifecycleHelper(getActivity(), statusCallback);
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        Session session = Session.getActiveSession();
        // Replays the current state with a null exception, so a subclass sees an opened or closed
        // session on every resume; other states are left to the status callback.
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
