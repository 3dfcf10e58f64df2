package com.garlevio.cab.ui;

import com.garlevio.cab.communication.BookedRideEvent;
import com.garlevio.cab.communication.DialogCallBackAdapter;
import com.garlevio.cab.util.EventBusHolder;

/**
 * OK Callback dialog
 */
class BookRideDialogCallback extends DialogCallBackAdapter {

    final BookRideCallback callback;

    BookRideDialogCallback(BookRideCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk() {
        super.onOk();
        EventBusHolder.getInstance().post(new BookedRideEvent());
        // The detail screen closes only after the user acknowledges the success dialog, and after
        // the event is posted, so the matched rides behind it reload.
        callback.fragment.close();
    }
}
