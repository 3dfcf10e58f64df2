/*
 * Any click asks MainFragment to show the view captured at construction, not the view that was
 * clicked.
 */
package com.garlevio.cab.ui;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {

    final View view;
    final MainFragment owner;

    ClickDelegateListener(MainFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.showView(view);

    }

}
