/*
 * Lets the routes item's custom action view act like the item itself: a click on it runs the
 * fragment's onOptionsItemSelected, which opens the routes screen.
 */
package com.garlevio.cab.ui;

import android.view.MenuItem;
import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

    final MenuItem menuItem;
    final MatchedRidesFragment fragment;

    MenuItemClickListener(MatchedRidesFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        fragment.onOptionsItemSelected(menuItem);

    }
}
