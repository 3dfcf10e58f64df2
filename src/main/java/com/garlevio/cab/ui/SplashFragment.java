/*
 * Entry screen offering sign-up, login or skip. Sign-up and login open their screens through
 * Navigator. Skip stores a skip-login flag and restarts the task. Facebook session changes arrive
 * from FacebookFragment: the first time this instance sees an open session, it stores that
 * session's access token in AppPreferences, and accessTokenSent keeps later open states from
 * storing it again.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.garlevio.cab.R;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.AuthCleaner;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;

public class SplashFragment extends FacebookFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("SPLASH_VIEW");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.signUp).setOnClickListener(this);
        view.findViewById(R.id.logIn).setOnClickListener(this);
        view.findViewById(R.id.skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signUp:
                Navigator.openSignUp(v.getContext());
                break;
            case R.id.logIn:
                Navigator.openLogin(v.getContext());
                break;
            case R.id.skip:
                // The flag is written before the restart so it is already stored when the task
                // starts again.
                AuthCleaner.setSkipLogin(getActivity(), true);
                Navigator.restartTask(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInfoFetched(GraphUser user) {
    }

    /**
     * Held only in memory, so each new fragment instance starts at false and stores the token
     * again on its first open session.
     */
    private boolean accessTokenSent;

    @Override
    protected void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // States that are neither opened nor closed are ignored; a closed state is only logged.
        if (state.isOpened() && !accessTokenSent) {
            DashLog.debug(">>Facebook", "FaceBook User AccessToken received");
            sendAccessToken(session);
            accessTokenSent = true;
        }else if (state.isClosed()) {
            DashLog.debug(">>Facebook", "FaceBook Logged out...");
        }
    }

    private void sendAccessToken(Session session) {
        final FragmentActivity activity = getActivity();
        // A detached fragment stores nothing, since the preference write needs the activity as its
        // Context.
        if (activity != null) {
            AppPreferences.setFacebookAccessToken(activity, session.getAccessToken());
        }
    }
}
