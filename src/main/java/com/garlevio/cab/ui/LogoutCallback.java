/*
 * Completes logout once the server answers. On a successful answer it closes any active Facebook
 * session, clears stored credentials and cookies, dismisses the progress dialog and restarts the
 * app's task. On an unsuccessful answer or a request failure it only dismisses the dialog and
 * logs.
 */
package com.garlevio.cab.ui;

import android.support.v4.app.FragmentActivity;

import com.facebook.Session;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.response.Success;
import com.garlevio.cab.util.AuthCleaner;
import com.garlevio.cab.util.CookieUtils;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;

import retrofit.RetrofitError;
import retrofit.client.Response;

class LogoutCallback extends CallbacksManager.CancelableCallback {
    final LogoutDialogCallback logoutListener;

    LogoutCallback(LogoutDialogCallback dialogCallback, CallbacksManager callbacksManager) {
        // Qualified super call that binds this inner-class callback to the given manager.
        callbacksManager.super();
        this.logoutListener = dialogCallback;
    }


    @Override
    protected void onSuccess(Object model, Response response) {
        handleLogoutResult((Success) model, response);

    }

    protected void handleLogoutResult(Success model, Response response) {
        DashLog.debug(">><<", model.success + "");
        ScreenTracker.trackScreen("LOGOUT_VIEW ");
        final FragmentActivity activity = logoutListener.drawerFragment.getActivity();
        // With the fragment detached there is no activity to clean up with or restart, so nothing
        // is done.
        if (activity != null) {
            if (model.success) {
                Session session = Session.getActiveSession();
                if (session != null) {
                    // Also clears the cached token information, so no session is reused
                    // afterwards.
                    session.closeAndClearTokenInformation();
                }
                AuthCleaner.clearCredentials(activity);
                CookieUtils.getCookieStore().removeAll();
                ProgressDialogFragment.dismiss(activity);
                // Restarting comes last, after all credential and cookie state is cleared.
                Navigator.restartTask(activity);
            } else {
                ProgressDialogFragment.dismiss(activity);
                DashLog.error(">><<", "Logout Error");
            }
        }
    }

    @Override
    protected void onFailure(RetrofitError error) {
        ProgressDialogFragment.dismiss(logoutListener.drawerFragment.getActivity());
        DashLog.errorWithException("Exception", "Logout Error", error);
    }
}
