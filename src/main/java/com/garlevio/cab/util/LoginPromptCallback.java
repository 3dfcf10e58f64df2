package com.garlevio.cab.util;

import android.support.v4.app.FragmentActivity;

import com.garlevio.cab.communication.DialogCallBackAdapter;

/**
 * Tapping OK on the login prompt opens the login screen for the activity held here.
 */
final class LoginPromptCallback extends DialogCallBackAdapter {

    final FragmentActivity activity;

    LoginPromptCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        super.onOk();
        Navigator.openLogin(activity);
    }
}
