/*
 * Reloads the upcoming events with force set each time the user pulls to refresh.
 */
package com.garlevio.cab.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class UpcomingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final UpcomingEventsFragment fragment;

    UpcomingRefreshListener(UpcomingEventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadEvents(true);
    }
}
