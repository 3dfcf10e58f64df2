/*
 * Finishes EditProfileFragment's save request. On success while attached, it dismisses the
 * progress dialog, takes the server's user, refills the form, caches the user, posts
 * LoggedInUserUpdatedEvent and OnProfileUpdateEvent, and closes the fragment. On failure it
 * dismisses the dialog and reports the error: a network failure gets a toast, and an HTTP response
 * has its message extracted.
 */
package com.garlevio.cab.ui;

import android.widget.Toast;

import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.LoggedInUserUpdatedEvent;
import com.garlevio.cab.communication.OnProfileUpdateEvent;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.RideUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileSaveCallback extends CallbacksManager.CancelableCallback<User> {
    final EditProfileFragment fragment;

    ProfileSaveCallback(EditProfileFragment fragment, CallbacksManager callbacksManager) {
        // CancelableCallback is an inner class of CallbacksManager
        callbacksManager.super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(User user, Response response) {
        onProfileSaved(user, response);
    }

    protected void onProfileSaved(User user, Response response) {
        if (fragment.getActivity() != null) {
            ProgressDialogFragment.dismiss(fragment.getActivity());
            // Set before populateFields so the form shows what the server returned, not what was
            // typed. close runs last, after the cache and both events are updated.
            fragment.user = user;
            fragment.populateFields();
            AppPreferences.setCurrentUser(fragment.getActivity(), user);
            EventBusHolder.getInstance().post(new LoggedInUserUpdatedEvent(user));
            EventBusHolder.getInstance().post(new OnProfileUpdateEvent(fragment.user));
            fragment.close();
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            ProgressDialogFragment.dismiss(fragment.getActivity());
            // A null error gets no message and reaches only the final log.
            if (null != error) {
                // A network failure has no response to read, so it shows a toast and returns
                // early, which also skips the final log.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    DashLog.debug("Add Vehical Error>>", JsonHelper.toJson(error.toString()));
                    Toast.makeText(fragment.getActivity(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Response response = error.getResponse();
                if (response != null) {

                    // The message key depends on the status. A 403 reads "detail", while any other
                    // status, such as 400, reads "msg".
                    if (response.getStatus() == 403) {
                        RideUtils.extractErrorMessage(fragment.getActivity(), response, "detail");
                    } else {
                        RideUtils.extractErrorMessage(fragment.getActivity(), response, "msg");
                    }
                }
            }
        }
        // Runs even when the fragment is detached, but not after the network-error return.
        DashLog.errorWithException("Exception", "Save user", error);
    }

}
