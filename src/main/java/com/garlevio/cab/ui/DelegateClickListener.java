/*
 * Whichever view was clicked, shows the view captured at construction through
 * MainFragment.showView.
 */
package com.garlevio.cab.ui;

import android.view.View;

class DelegateClickListener implements View.OnClickListener {

    final View view;
    final MainFragment owner;

    DelegateClickListener(MainFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.showView(view);
    }
}
