/*
 * Turns a pull-to-refresh gesture on the routes list into a forced reload through
 * loadRoutes(true).
 */
package com.garlevio.cab.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class RouteSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyRoutesFragment fragment;
    RouteSwipeRefreshListener(MyRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRoutes(true);
    }
}
