package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

/**
 * On the handled event it reloads the profile in AccountVerificationFragment. The event's contents
 * are ignored.
 */
class ResumeEventRunnable implements EventRunnable {
    final AccountVerificationFragment fragment;

    ResumeEventRunnable(AccountVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event event) {
        this.fragment.loadFacebookProfile();
    }
}
