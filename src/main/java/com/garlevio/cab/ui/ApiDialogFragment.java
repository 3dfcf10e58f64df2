/*
 * DialogFragment base that owns a CallbacksManager for its requests. The manager is created in
 * onCreate, resumed and paused along with the fragment, and cancelled in onDestroy. Subclasses
 * must send each request through apiService so that its callback is registered first.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.CallbacksManager;

/**
 * Dialog whose requests are tied to its lifecycle, like ApiFragment's.
 */
public class ApiDialogFragment extends DialogFragment {
    protected CallbacksManager callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbacks = new CallbacksManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        callbacks.resumeAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        callbacks.pauseAll();
    }

    @Override
    public void onDestroy() {
        // Cancels before super.onDestroy, while the dialog is still intact.
        callbacks.cancelAll();
        super.onDestroy();
    }

    protected Api apiService(CallbacksManager.CancelableCallback<?> callback) {
        callbacks.addCallback(callback);
        return Api.SERVICE;
    }
}
