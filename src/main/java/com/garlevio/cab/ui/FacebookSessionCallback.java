/*
 * Adapts the Facebook session status callback for FacebookDialogFragment: every call goes
 * unchanged, exception included, to the fragment's onSessionStateChanged.
 */
package com.garlevio.cab.ui;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
    final FacebookDialogFragment fragment;


    FacebookSessionCallback(FacebookDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        fragment.onSessionStateChanged(session, state, exception);
    }
}
