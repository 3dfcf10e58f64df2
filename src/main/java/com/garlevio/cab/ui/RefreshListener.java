package com.garlevio.cab.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A swipe gesture reloads routes with animate set to true.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyRoutesFragment3 fragment;

    RefreshListener(MyRoutesFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRoutes(true);
    }
}
