/*
 * Runnable posted with a delay that removes the tagged progress dialog from the stored activity
 * through the static dismiss, which checks the activity first.
 */
package com.garlevio.cab.ui;

import android.support.v4.app.FragmentActivity;

class DismissDialogRunnable implements Runnable {
    final ProgressDialogFragment dialog;
    final FragmentActivity activity;

    DismissDialogRunnable(ProgressDialogFragment dialog, FragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        ProgressDialogFragment.dismiss(activity);
    }
}
