/*
 * Shows how far the current user is verified and lets them start each missing verification. The
 * user is read from AppPreferences in onCreate; onViewCreated then binds the four rows and
 * animates a progress bar toward a score built from the verified flags (Facebook 20, official ID
 * 10, phone 20, organizational email 50). Taps on unverified rows open the matching verification
 * screen or, for Facebook, a read session that finishes through its status callback and the
 * onActivityResult forwarding. UserVerifiedEvents from the event bus go to the handler registered
 * in onCreate, and onDestroy releases the bus registration and the animation timer.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.facebook.Session;
import com.facebook.SessionState;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.Register.RegisterBody;
import com.garlevio.cab.communication.UserVerifiedEvent;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.FacebookPermissions;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.NumberProgressBar;

import java.util.List;
import java.util.Timer;

public class AccountVerificationFragment extends EventFragment implements View.OnClickListener {

    NumberProgressBar progressBar;
    CheckBox facebookCheckBox;
    CheckBox phoneCheckBox;
    CheckBox organizationalEmailCheckBox;
    CheckBox officeIdCheckBox;
    /**
     * Created only when there is progress to animate, so it may still be null in onDestroy.
     */
    Timer animationTimer;
    /**
     * Read once in onCreate; bindViews, onClick and startProgressAnimation all decide from its
     * verified flags.
     */
    User user;

    FragmentActivity activity;
    int animationStep = 0;
    /**
     * Target percentage computed in startProgressAnimation; the bar's shown value is read through
     * progressBar instead.
     */
    int progress = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a FragmentActivity; any other Activity makes this cast throw
        // ClassCastException.
        this.activity = (FragmentActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_account_verification, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here because onCreate runs before onViewCreated, where bindViews and the
        // animation read it.
        user = AppPreferences.getCurrentUser();

        // A UserVerifiedEvent is routed through UserVerifiedEventRunnable rather than handled inline
        // here.
        registerHandler(UserVerifiedEvent.class, new UserVerifiedEventRunnable(this));

        // Subscribes only after the handler is registered, so an event that arrives right away
        // already has a handler.
        EventBusHolder.getInstance().register(this);

        ScreenTracker.trackScreen("VERIFICATION_VIEW");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        // Cancelling stops further RefreshTask runs once the fragment is gone; purge drops the
        // cancelled task from the timer's queue.
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer.purge();
        }

    }

    public void onEvent(UserVerifiedEvent event) {

        // Hands the event to the handler registered for UserVerifiedEvent in onCreate.
        dispatchEvent(event);

    }

    final void loadFacebookProfile() {
        // A progress dialog with an empty message is shown before the profile request;
        // ProfileFetchCallback receives the result.
        ProgressDialogFragment.show(getActivity(), "");
        Api.SERVICE.getProfile(new ProfileFetchCallback(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Views must be bound first because startProgressAnimation uses progressBar.
        startProgressAnimation();

    }

    final void startProgressAnimation() {
        // Example: with the bar reading 0 after this reset, a user with Facebook and phone
        // verified gets 20 + 20 = 40; all four verified gives 20 + 10 + 20 + 50 = 100.
        progress = 0;
        progressBar.setProgress(progress);
        // Each verified item adds its weight to the target progress
        progress += user.fb_verified ? progressBar.getProgress() + 20 : progressBar.getProgress();
        progress += user.official_id_verified ? progressBar.getProgress() + 10 : progressBar.getProgress();
        progress += user.phone_verified ? progressBar.getProgress() + 20 : progressBar.getProgress();
        progress += user.org_email_verified ? progressBar.getProgress() + 50 : progressBar.getProgress();
        animationStep = 0;


        // A user with nothing verified gets no timer; otherwise RefreshTask first runs after 100
        // ms and then every 30 ms on the Timer's own background thread.
        if (progress > 0) {
            animationTimer = new Timer();
            animationTimer.schedule(new RefreshTask(this), 100, 30);
        }


    }

    private void bindViews(View view) {
        // Rows that are already verified get no listener, so tapping them does nothing; the
        // organizational email row always listens and relies on the check in onClick.
        view.findViewById(R.id.fb_verified).setOnClickListener(user.fb_verified ? null : this);
        view.findViewById(R.id.phone_verified).setOnClickListener(user.phone_verified ? null : this);
        view.findViewById(R.id.org_email_verified).setOnClickListener(this);
        view.findViewById(R.id.office_email_verified).setOnClickListener(user.official_id_verified ? null : this);
        progressBar = (NumberProgressBar) view.findViewById(R.id.pb_verification);
        facebookCheckBox = (CheckBox) view.findViewById(R.id.cb_facebook);
        phoneCheckBox = (CheckBox) view.findViewById(R.id.cb_phoneNumber);
        organizationalEmailCheckBox = (CheckBox) view.findViewById(R.id.cb_organizationalEmail);
        officeIdCheckBox = (CheckBox) view.findViewById(R.id.cb_officeId);

        // The check boxes get no click listener of their own; taps are handled through the rows
        // bound above.
        organizationalEmailCheckBox.setOnClickListener(null);
        officeIdCheckBox.setOnClickListener(null);
        phoneCheckBox.setOnClickListener(null);
        facebookCheckBox.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {

        // Each case checks its flag again, so a verified item never reopens its flow, even when
        // its row is listening.
        switch (view.getId()) {

            case R.id.fb_verified:
                if (!user.fb_verified)
                    openFacebookSession();
                break;
            case R.id.phone_verified:
                if (!user.phone_verified) {
                    Bundle bundle = new Bundle();
                    // Passes false under the "from_signnup" key to the phone verification screen.
                    bundle.putBoolean("from_signnup", false);
                    Navigator.openPhoneVerification(getActivity(), bundle);
                }
                break;
            case R.id.org_email_verified:
                if (!user.org_email_verified)
                    Navigator.openOrgEmailVerification(getActivity());

                break;
            case R.id.office_email_verified:
                if (!user.official_id_verified)
                    Navigator.openOfficialIdVerification(getActivity());
                break;
        }


    }


    void onFacebookSession(Session session) {
        // getActivity is null once the fragment is detached; in that case the token is not saved.
        final FragmentActivity activity = getActivity();
        if (activity != null)
            AppPreferences.setFacebookAccessToken(activity, session.getAccessToken());
    }

    private void openFacebookSession() {
        // allowLogin is true, so openSession always opens and returns a session on this path.
        openSession(getActivity(), true /*allow login*/, FacebookPermissions.READ_PERMISSIONS, new SessionStatusCallback(this));
    }

    void syncWithFacebook(final Context context, RegisterBody registerBody) {
        // Shows a progress dialog, then posts registerBody; LoginSyncCallback receives the
        // response along with the given context.
        ProgressDialogFragment.show(getActivity(), "");
        Api.SERVICE.syncWithFacebook(registerBody,
                new LoginSyncCallback(
                        this, context));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the active Facebook session so that a login started by
        // openForRead can finish.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    // Opens a read session when a cached token exists or login is allowed; otherwise returns null
    private static Session openSession(Activity activity, boolean allowLogin, List permissions,
                                       Session.StatusCallback callback) {
        Session.OpenRequest openRequest = new Session.OpenRequest(activity)
                .setPermissions(permissions)
                .setCallback(callback);

        Session session = new Session.Builder(activity).build();
        if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || allowLogin) {
            // Made active before opening so that onActivityResult forwards the login result to
            // this session.
            Session.setActiveSession(session);
            session.openForRead(openRequest);
            return session;
        }
        return null;
    }


}
