/*
 * Receives the getProfile result for EditProfileFragment as a cancelable callback created with the
 * fragment's callbacks manager. On success, the fetched user replaces the fragment's and, while
 * attached, is cached and shown in the form. On failure, the form is filled from the user the
 * fragment already holds, which is the cached copy read in onCreate unless a later callback
 * replaced it.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileLoadCallback extends CallbacksManager.CancelableCallback<User> {
    final EditProfileFragment fragment;

    ProfileLoadCallback(EditProfileFragment fragment, CallbacksManager callbacksManager) {
        // CancelableCallback is an inner class of CallbacksManager
        callbacksManager.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(User user, Response response) {
        onProfileFetched(user, response);
    }

    protected void onProfileFetched(User user, Response response) {
        // Assigned before the attachment check, so the fragment holds the fetched user even when
        // detached.
        fragment.user = user;
        if (fragment.getActivity() != null) {
            AppPreferences.setCurrentUser(fragment.getActivity(), user);
            fragment.populateFields();
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        // When detached, the failure is dropped without being logged.
        if (fragment.getActivity() != null) {
            fragment.populateFields();
            DashLog.errorWithException("Exception", "Fetch user", error);
        }
    }

}
