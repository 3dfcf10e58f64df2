package com.garlevio.cab.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garlevio.cab.communication.DialogCallBackAdapter;

/**
 * Tapping OK on the verify prompt opens phone verification with the sign-up flag set to false.
 */
final class VerifyPromptCallback extends DialogCallBackAdapter {
    final FragmentActivity activity;

    VerifyPromptCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        super.onOk();
        Bundle data = new Bundle();
        // The key is spelled as it stands; the verification screen must read the same spelling.
        data.putBoolean("from_signnup", false);
        Navigator.openPhoneVerification(activity, data);
    }
}
