/*
 * Answers the logout confirmation dialog for DrawerFragmentV12. On OK it shows a blocking progress
 * dialog and sends the logout request with a LogoutCallbackV12, which later reads this object's
 * fragment. Cancel and message-text taps do nothing beyond what the base class does.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.DialogCallBackAdapter;

import java.util.Objects;

class LogoutDialogCallbackV12 extends DialogCallBackAdapter {
    final DrawerFragmentV12 fragment;

    LogoutDialogCallbackV12(DrawerFragmentV12 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk() {
        super.onOk();
        // Without an activity no dialog is shown and no logout request is sent.
        if (fragment.getActivity() != null) {
            // Not cancelable, so the user cannot dismiss it while the request runs.
            ProgressDialogFragment.showDialog(fragment.getActivity(), "", -1).setCancelable(false);
            // Fails fast if the fragment has no callbacks manager.
            LogoutCallbackV12 callback = new LogoutCallbackV12(this, Objects.requireNonNull(fragment.callbacks));
            // The same callback chooses the service and receives the result.
            fragment.apiService(callback).logout(callback);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onMessageTextClick() {

    }
}
