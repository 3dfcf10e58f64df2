/*
 * Starts logout when the confirmation dialog is accepted. A non-cancelable progress dialog is
 * shown first, then the logout request runs with a LogoutCallback that dismisses it. A detached
 * fragment sends nothing.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.DialogCallBackAdapter;

class LogoutDialogCallback extends DialogCallBackAdapter {
    final DrawerFragment drawerFragment;

    public LogoutDialogCallback(DrawerFragment fragment) {
        drawerFragment = fragment;
    }

    @Override
    public void onOk() {
        super.onOk();
        if (drawerFragment.getActivity() != null) {
            ProgressDialogFragment.showDialog(
                    drawerFragment.getActivity(), "", -1).setCancelable(false);
            LogoutCallback callback = new LogoutCallback(this, drawerFragment.callbacks);
            drawerFragment.apiService(callback).logout(callback);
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
