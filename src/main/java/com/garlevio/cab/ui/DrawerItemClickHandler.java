/*
 * Forwards every drawer row click to the adapter, which reads the row's stored index and notifies
 * its listener.
 */
package com.garlevio.cab.ui;

import android.view.View;

class DrawerItemClickHandler implements View.OnClickListener {
    final DrawerAdapter adapter;
    public DrawerItemClickHandler(DrawerAdapter drawerAdapter) {
        adapter = drawerAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.onRowClick(view);
    }
}
