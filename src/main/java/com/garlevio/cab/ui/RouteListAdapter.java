package com.garlevio.cab.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Rows of the user's own routes, shown as RouteListAdapter2 shows routes; MyRoutesFragment lets
 * them be swiped away.
 */
class RouteListAdapter extends RouteListAdapter2 {

    final MyRoutesFragment fragment;

    public RouteListAdapter(FragmentActivity activity, MyRoutesFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }
}
