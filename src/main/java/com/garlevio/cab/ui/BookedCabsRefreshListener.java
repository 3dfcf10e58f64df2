/*
 * Relays the SwipeRefreshLayout's refresh gesture to the fragment's loadBookedCabs, with
 * show_loading set to true.
 */
package com.garlevio.cab.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh reloads the bookings. The callback stops the spinner on success and on failure
 * while the fragment is attached.
 */
class BookedCabsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BookedCabsFragment fragment;

    BookedCabsRefreshListener(BookedCabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Every pull starts a new request, even while an earlier one is still pending.
        fragment.loadBookedCabs(true);
    }
}
