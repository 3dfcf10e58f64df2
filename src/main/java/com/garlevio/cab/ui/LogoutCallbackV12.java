/*
 * Receives the result of the logout request that LogoutDialogCallbackV12 starts. A response with
 * success set to true closes the active Facebook session, clears stored credentials and cookies,
 * dismisses the progress dialog and restarts the task. A response with success set to false only
 * dismisses the dialog and logs. A transport failure dismisses the dialog and logs the error,
 * leaving the local session in place.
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

/**
 * Handles the logout response and clears local session state only when the server reports success.
 */
class LogoutCallbackV12 extends CallbacksManager.CancelableCallback<Success> {
    /**
     * Gives access to the drawer fragment, whose activity is used for the dialog and for the
     * cleanup.
     */
    final LogoutDialogCallbackV12 logoutDialog;

    LogoutCallbackV12(LogoutDialogCallbackV12 logoutDialog, CallbacksManager callbacksManager) {
        // CancelableCallback is an inner class of CallbacksManager
        callbacksManager.super();
        this.logoutDialog = logoutDialog;
    }

    @Override
    protected void onSuccess(Success success, Response response) {
        onLogoutResult(success, response);
    }

    @Override
    protected void onFailure(RetrofitError error) {
        ProgressDialogFragment.dismiss(logoutDialog.fragment.getActivity());
        DashLog.errorWithException("Exception", "Logout Error", error);
    }

    protected void onLogoutResult(Success success, Response response) {
        // Logging and screen tracking happen before the activity check, so they run even when the
        // fragment is detached.
        DashLog.debug(">><<", "" + success.success);
        ScreenTracker.trackScreen("LOGOUT_VIEW ");

        FragmentActivity activity = logoutDialog.fragment.getActivity();
        // A detached fragment skips all cleanup, including dismissing the progress dialog.
        if (activity != null) {
            // Order matters: close the Facebook token, wipe stored credentials and cookies, and
            // only then restart the task, after all credentials are gone.
            if (success.success) {
                Session session = Session.getActiveSession();
                // With no active Facebook session, only the stored credentials and cookies are
                // cleared.
                if (session != null) {
                    session.closeAndClearTokenInformation();
                }
                AuthCleaner.clearCredentials(activity);
                CookieUtils.getCookieStore().removeAll();
                // The dialog is dismissed just before the restart, while the activity still
                // exists.
                ProgressDialogFragment.dismiss(activity);
                Navigator.restartTask(activity);
            } else {
                ProgressDialogFragment.dismiss(activity);
                DashLog.error(">><<", "Logout Error");
            }
        }
    }
}
