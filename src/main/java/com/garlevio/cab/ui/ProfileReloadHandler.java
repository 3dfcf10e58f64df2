/*
 * Event handler that loads EditProfileFragment's profile from the server again whenever it runs,
 * whatever event it is given.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

class ProfileReloadHandler implements EventRunnable {
    final EditProfileFragment fragment;

    ProfileReloadHandler(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event e) {
        fragment.loadProfile();

    }
}
