/*
 * Builds each dialog fragment and packs its text into an arguments Bundle under the keys the
 * dialogs read back: "title", "message", "_ok" and "_cancel". It then attaches the callback and
 * shows the dialog through the activity's support fragment manager. The login and verify prompts
 * reuse showMessageDialog with a fixed title and their own callbacks.
 */
package com.garlevio.cab.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.DialogCallback;

/**
 * A helper class to show common dialogs
 */
public class DialogHelper {

    /**
     * On OK, LoginPromptCallback opens the login screen; cancel does nothing beyond the adapter's
     * default.
     */
    public static void showLoginPrompt(FragmentActivity activity, String message) {
        // Uses the HTML message dialog, so the message may carry markup.
        showMessageDialog(activity, "Oops!", message,
                activity.getString(R.string.log_in),
                activity.getString(R.string.cancel),
                new LoginPromptCallback(activity));
    }

    public static void showVerifyPrompt(FragmentActivity activity, String message) {
        showMessageDialog(activity, "Oops!", message,
                activity.getString(R.string.verify),
                activity.getString(R.string.cancel),
                new VerifyPromptCallback(activity));
    }

    /**
     * Passes a null callback; ErrorDialog skips a null callback, so OK only closes the dialog.
     */
    public static void showErrorMessage(FragmentActivity activity, String title, String message) {
        showErrorDialog(activity, title, message, null);
    }

    public static void showErrorDialog(FragmentActivity activity, String title, String message,
            DialogCallback callback) {
        Bundle data = new Bundle();
        ErrorDialog errorDialog = new ErrorDialog();

        data.putString("message", message);
        data.putString("title", title);


        errorDialog.setArguments(data);
        errorDialog.setCallback(callback);
        errorDialog.show(activity.getSupportFragmentManager(), "Error dialog");
    }

    /**
     * The message is rendered as HTML, and tapping it reports onMessageTextClick. An empty title
     * or message hides that view, and empty labels keep the layout's button text.
     */
    public static void showMessageDialog(FragmentActivity activity, String title, String message,
            String okLabel, String cancelLabel, DialogCallback callback) {
        HtmlMessageDialog messageDialog = new HtmlMessageDialog();

        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);

        data.putString("_ok", okLabel);
        data.putString("_cancel", cancelLabel);


        messageDialog.setArguments(data);
        messageDialog.setCallback(callback);
        messageDialog.show(activity.getSupportFragmentManager(), "Message Dialog Fragment");

    }


    /**
     * Takes the same arguments as showMessageDialog, but MessageDialog shows the message as plain
     * text and reports no message tap.
     */
    public static void showConfirmMessageDialog(FragmentActivity activity, String title,
            String message,
            String okLabel, String cancelLabel, DialogCallback callback) {
        MessageDialog messageDialog = new MessageDialog();

        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);

        data.putString("_ok", okLabel);
        data.putString("_cancel", cancelLabel);

        messageDialog.setArguments(data);
        messageDialog.setCallback(callback);
        messageDialog.show(activity.getSupportFragmentManager(), "Message Dialog Fragment");

    }

    /**
     * Shows nothing when data or callback is null. PostRouteConfirmDialog calls its callback on OK
     * without a null check, and it expects a Route under "_route" in data.
     */
    public static void showPostRouteConfirm(FragmentActivity activity, Bundle data,
            DialogCallback callback) {
        if (data == null || callback == null) {
            return;
        }
        PostRouteConfirmDialog routeConfirmDialog = new PostRouteConfirmDialog();
        routeConfirmDialog.setArguments(data);
        routeConfirmDialog.setCallback(callback);
        routeConfirmDialog
                .show(activity.getSupportFragmentManager(), "PostRouteConfirmDialog");
    }


}
