/*
 * Lets a dialog listener skip the DialogCallback methods it does not use; each override here is
 * empty and returns at once.
 */
package com.garlevio.cab.communication;

import android.view.View;

/**
 * Does nothing on every call; subclasses override only what they need.
 */
public class DialogCallBackAdapter implements DialogCallback {

    @Override
    public void onOk() {
    }

    @Override
    public void onOk(View view) {
    }

    @Override
    public void onOk(int which, View view) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onMessageTextClick() {
    }
}
