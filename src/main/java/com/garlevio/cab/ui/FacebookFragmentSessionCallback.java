/*
 * Adapts the Facebook session status callback for FacebookFragment: every call goes unchanged,
 * exception included, to the fragment's onSessionStateChanged.
 */
package com.garlevio.cab.ui;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookFragmentSessionCallback implements Session.StatusCallback {
    final FacebookFragment fragment;

    FacebookFragmentSessionCallback(FacebookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        fragment.onSessionStateChanged(session, state, exception);
    }
}
