/*
 * Turns a swipe-to-refresh gesture into a forced reload of the fragment's booked rides through
 * loadBookings(true).
 */
package com.garlevio.cab.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class BookingSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyBookingFragment fragment;
    BookingSwipeRefreshListener(MyBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadBookings(true);
    }
}
