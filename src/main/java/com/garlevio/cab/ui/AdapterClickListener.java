/*
 * Forwards every click it receives straight to the drawer adapter's onItemClicked, passing along
 * the clicked view.
 */
package com.garlevio.cab.ui;

import android.view.View;

class AdapterClickListener implements View.OnClickListener {
    final DrawerAdapterV12 adapter;

    AdapterClickListener(DrawerAdapterV12 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClicked(view);

    }
}
