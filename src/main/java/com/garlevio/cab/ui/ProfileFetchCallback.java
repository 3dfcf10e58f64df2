/*
 * Handles the profile response for AccountVerificationFragment. Both outcomes dismiss the progress
 * dialog. On success, the user is stored on the fragment and, while it is attached, cached in
 * preferences before the progress animation starts. On failure, the error is only logged.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileFetchCallback implements Callback<User> {
    final AccountVerificationFragment fragment;

    ProfileFetchCallback(AccountVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(User user, Response response) {
        onProfileLoaded(user, response);
    }

    @Override
    public void failure(RetrofitError error) {
        ProgressDialogFragment.dismiss(fragment.getActivity());
        DashLog.errorWithException("Exception", "Fetch Profile", error);
    }

    public void onProfileLoaded(User user, Response response) {
        ProgressDialogFragment.dismiss(fragment.getActivity());
        // Assigned even when detached; the cache write and the animation need the activity and are
        // skipped without it.
        fragment.user = user;
        if (fragment.getActivity() != null) {
            AppPreferences.setCurrentUser(fragment.getActivity(), fragment.user);
            fragment.startProgressAnimation();
        }
    }

}
