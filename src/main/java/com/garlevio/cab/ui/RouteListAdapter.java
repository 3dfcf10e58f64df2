package com.garlevio.cab.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Rows of the user's own routes, shown as RouteListAdapter2 shows routes; MyRoutesFragment2 lets
 * them be swiped away.
 */
class RouteListAdapter extends RouteListAdapter2 {

    final MyRoutesFragment2 fragment;

    public RouteListAdapter(FragmentActivity activity, MyRoutesFragment2 fragment) {
        super(activity);
        this.fragment = fragment;
    }
}
