/*
 * Handles the result of a request that loads the logged-in user. On success it stores the user on
 * the fragment. If the fragment is still attached to an activity, it also saves the user in
 * preferences, starts the fragment's progress animation, posts an update event on the shared bus
 * and removes the progress dialog. On failure it logs the error and removes the dialog when an
 * activity exists.
 */
package com.garlevio.cab.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.garlevio.cab.communication.LoggedInUserUpdatedEvent;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoginSyncCallback implements Callback<User> {
    final AccountVerificationFragment fragment;
    final Context context;

    LoginSyncCallback(AccountVerificationFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void success(User user, Response response) {
        onUserLoaded(user, response);
    }

    public void onUserLoaded(User user, Response response) {
        FragmentActivity activity = fragment.getActivity();
        fragment.user = user;
        // A detached fragment still receives the user but gets none of the preference, animation,
        // event or dialog work.
        if (activity != null) {
            AppPreferences.setCurrentUser(context, user);
            fragment.user = user;
            fragment.startProgressAnimation();
            EventBusHolder.getInstance().post(new LoggedInUserUpdatedEvent(user));
            ProgressDialogFragment.dismiss(activity);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        DashLog.errorWithException("Exception", "Syncing with facebook", error);
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ProgressDialogFragment.dismiss(activity);
        }
    }
}
