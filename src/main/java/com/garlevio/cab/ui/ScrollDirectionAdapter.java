/*
 * Gives the floating menu's scroll hookup a listener whose scroll-up and scroll-down callbacks do
 * nothing, so scrolling the list starts no extra action.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.widgets.floatingactionbutton.FloatingActionsMenuButtons;

class ScrollDirectionAdapter implements FloatingActionsMenuButtons.ScrollDirectionListener {

    final MatchedRidesFragment fragment;

    ScrollDirectionAdapter(MatchedRidesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onScrollUp() {
    }
}
