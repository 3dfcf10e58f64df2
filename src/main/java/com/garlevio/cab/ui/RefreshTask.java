/*
 * Timer task that, if the verification screen still has an activity, moves work onto the UI thread
 * by posting a VerificationProgressRunnable built with this task.
 */
package com.garlevio.cab.ui;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final AccountVerificationFragment screen;

    RefreshTask(AccountVerificationFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.activity != null) {
            screen.activity.runOnUiThread(new VerificationProgressRunnable(this));
        }
    }
}
