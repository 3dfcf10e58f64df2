/*
 * Submits the booking on BookCabFragment when the user confirms the dialog, after the adapter's
 * own OK handling.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.DialogCallBackAdapter;

class DialogOkCallback extends DialogCallBackAdapter {

    final BookCabFragment owner;

    DialogOkCallback(BookCabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onOk() {
        super.onOk();
        owner.submitBooking();
    }
}
