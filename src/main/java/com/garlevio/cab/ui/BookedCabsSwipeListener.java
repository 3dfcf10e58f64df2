/*
 * Reacts to a swiped booking row. It builds the cancel request, removes the row from the adapter
 * at once and returns a CancelCabUndoAction. That action holds the position, the item and the
 * request, which are what it needs either to restore the row or to cancel the booking.
 */
package com.garlevio.cab.ui;

import android.widget.AbsListView;

import com.garlevio.cab.communication.response.CancelCabRequest;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.widgets.SwipeCallbacks;
import com.garlevio.cab.widgets.UndoAction;

class BookedCabsSwipeListener implements SwipeCallbacks {
    final BookedCabsFragment fragment;

    BookedCabsSwipeListener(BookedCabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public UndoAction onDismiss(AbsListView listView, final int position) {
        // Read before removeItem, because the position refers to the list as it was before the row
        // was removed.
        final DriverRequestAcceptedNotification bookedCab =
                fragment.adapter.getItem(position);
        // Pairs the driver id with the booking id, captured before the row is removed.
        final CancelCabRequest cancelCabRequest = new CancelCabRequest(bookedCab.driver_info.id, bookedCab.cab_booked.id);
        fragment.adapter.removeItem(position);
        fragment.adapter.notifyDataSetChanged();
        return new CancelCabUndoAction(this, position, bookedCab, cancelCabRequest);
    }
}
