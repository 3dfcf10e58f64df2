package com.garlevio.cab.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * This listener simply finishes the activity that passed in the
 * constructor. This is used to handle user cancelation of the dialog
 * that is displayed when Google Play services is not enabled on
 * the device.
 */
final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Holds the activity for as long as the dialog keeps this listener.
     */
    final Activity activity;

    FinishOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs only on cancel, such as back or an outside touch, not on a plain dismiss.
        activity.finish();
    }
}
