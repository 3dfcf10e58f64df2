/*
 * Holds the fragment it was built with and calls loadFacebookProfile on every run, so repeated
 * events reload repeatedly.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

/**
 * On the handled event it reloads the profile in AccountVerificationFragment. The event's contents
 * are ignored.
 */
class UserVerifiedEventRunnable implements EventRunnable {
    final AccountVerificationFragment fragment;

    UserVerifiedEventRunnable(AccountVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event event) {
        this.fragment.loadFacebookProfile();
    }
}
