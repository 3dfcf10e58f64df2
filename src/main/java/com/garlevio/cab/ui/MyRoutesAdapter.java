/*
 * Adds only a reference to MyRoutesFragment on top of RouteListAdapter; the parent, created with
 * the given activity, builds the rows.
 */
package com.garlevio.cab.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Rows of the user's own routes, shown as RouteListAdapter shows routes; MyRoutesFragment lets
 * them be swiped away.
 */
class MyRoutesAdapter extends RouteListAdapter {

    final MyRoutesFragment fragment;

    public MyRoutesAdapter(FragmentActivity activity, MyRoutesFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }
}
