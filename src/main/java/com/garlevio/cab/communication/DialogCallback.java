/*
 * Declares the hooks a dialog calls: three onOk forms that differ in what they pass, plus cancel
 * and a tap on the message text.
 */
package com.garlevio.cab.communication;

import android.view.View;

/**
 * What a dialog reports back to its owner.
 */
public interface DialogCallback {

    void onOk();

    /**
     * Called with the dialog's view, so the owner can read what was entered.
     */
    void onOk(View view);

    void onOk(int which, View view);

    void onCancel();

    void onMessageTextClick();
}
