/*
 * Turns a swipe on the past-events list into a reload that replaces the items, without starting
 * the spinner again since the pull already shows it.
 */
package com.garlevio.cab.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Each swipe gesture reloads past events, always with the arguments true and false.
 */
class PastEventsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PastEventsFragment fragment;

    PastEventsRefreshListener(PastEventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadPastEvents(true, false);
    }
}
