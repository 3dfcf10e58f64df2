/*
 * Holds one swiped cab cancellation until the undo bar settles it. undo puts the notification back
 * into the fragment's adapter and refreshes the list, making no request. discard sends the stored
 * CancelCabRequest through the fragment's cancelCab.
 */
package com.garlevio.cab.ui;

import android.util.Log;

import com.garlevio.cab.communication.response.CancelCabRequest;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.widgets.UndoAction;

class CancelCabUndoAction extends UndoAction {
    final BookedCabsSwipeListener outer;
    final int position;
    final DriverRequestAcceptedNotification notification;
    final CancelCabRequest request;

    CancelCabUndoAction(BookedCabsSwipeListener outer, int position, DriverRequestAcceptedNotification notification, CancelCabRequest request) {
        this.outer = outer;
        this.position = position;
        this.notification = notification;
        this.request = request;
    }

    @Override
    public void undo() {
        // position must still be within the adapter's range when undo runs, or insertItem is
        // handed an index outside the list.
        outer.fragment.adapter.insertItem(position, notification);
        outer.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return "Cab Cancelled";
    }

    @Override
    public void discard() {
        Log.d("<<SwipeListView>>", "finally Delete From Some Storage");
        outer.fragment.cancelCab(request);
    }
}
