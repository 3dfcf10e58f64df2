/*
 * Turns a swipe on the posted-routes list into a reload. The true flag reaches the adapter's
 * updateItems as showLoading.
 */
package com.garlevio.cab.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A swipe gesture reloads routes with animate set to true.
 */
class RecentRoutesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RecentRoutesFragment fragment;

    RecentRoutesRefreshListener(RecentRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRoutes(true);
    }
}
