/*
 * Tracks the floating menu: expanding it sets menuExpanded, and a collapse posts
 * PendingMenuActionRunnable 100 ms later, but only while menuExpanded is false.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.widgets.floatingactionbutton.FloatingActionsMenu;

class MenuUpdateListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    final MatchedRidesFragment fragment;

    MenuUpdateListener(MatchedRidesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuExpanded() {
        fragment.menuExpanded = true;
    }

    @Override
    public void onMenuCollapsed() {
        // A collapse from the menu's own toggle leaves menuExpanded true from the earlier expand,
        // so no action runs.
        if (!fragment.menuExpanded) {
            fragment.actionMenu.postDelayed(new PendingMenuActionRunnable(this), 100);
        }
    }
}
