/*
 * Lets a toolbar view act as a menu item: a click is passed to the activity's options-item
 * handling with the item given at construction.
 */
package com.garlevio.cab;

import android.view.MenuItem;
import android.view.View;

class ToolbarMenuClickListener implements View.OnClickListener {
    final TabbedActivity activity;
    final MenuItem menuItem;

    ToolbarMenuClickListener(TabbedActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionsItemSelected(menuItem);
    }
}
