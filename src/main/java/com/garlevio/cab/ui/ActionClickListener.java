package com.garlevio.cab.ui;

import android.view.View;

/**
 * Passes the captured view, not the clicked one, to hideView.
 */
class ActionClickListener implements View.OnClickListener {

    final View view;
    final MainFragment owner;

    ActionClickListener(MainFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.hideView(view);
    }
}
