/*
 * Works in two asynchronous steps that share this one object. call watches the session state, and
 * once the session is opened it hands the session to the fragment and starts a me-request with
 * itself as the GraphUserCallback. onCompleted then answers that request. The fragment is told of
 * the session before the request starts, and the token sent later is read back from
 * AppPreferences, not taken from the session.
 */
package com.garlevio.cab.ui;

import android.support.v4.app.FragmentActivity;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.util.AppPreferences;

/**
 * Session callback of the verification screen's Facebook row. Once the session is open, the token
 * is stored and the Facebook user is fetched; its email and id then go to the backend with the
 * stored token, which marks the account as verified by Facebook.
 */
class SessionStatusCallback implements Session.StatusCallback, Request.GraphUserCallback {
    /**
     * Used by both callbacks. Its activity is looked up again on each completion rather than kept.
     */
    final AccountVerificationFragment fragment;

    SessionStatusCallback(AccountVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Opening states and failures are left to the Facebook SDK; only an opened session goes on.
        if (state.isOpened()) {
            fragment.onFacebookSession(session);
            // executeAsync returns at once; the user comes back later through onCompleted on this
            // same object.
            Request.newMeRequest(session, this).executeAsync();
        }
    }

    /**
     * The Facebook user of the opened session. A missing email is sent as null, as on sign-up.
     */
    @Override
    public void onCompleted(GraphUser user, Response response) {
        final FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, and then the result is dropped without a backend
        // call.
        if (user != null && activity != null) {
            // The property is read twice, and any non-null value is turned into text with
            // toString.
            String email = user.getProperty("email") != null ? user.getProperty("email").toString() : null;
            String token = AppPreferences.getFacebookAccessToken(activity);
            fragment.syncWithFacebook(activity, new Register.RegisterBody(email, user.getId(), token));
        }
    }
}
