/*
 * Click listener that asks MainFragment to slide the given view up and out of sight, not the view
 * that was clicked.
 */
package com.garlevio.cab.ui;

import android.view.View;

class HideViewOnClick implements View.OnClickListener {
    final MainFragment fragment;
    final View view;

    HideViewOnClick(MainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        fragment.hideView(view);
    }
}
