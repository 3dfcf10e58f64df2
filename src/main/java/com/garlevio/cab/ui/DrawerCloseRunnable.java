/*
 * When run, closes the fragment's navigation drawer, reading both the layout and drawer view from
 * the fragment at that moment.
 */
package com.garlevio.cab.ui;

class DrawerCloseRunnable implements Runnable {
    final DrawerFragmentV12 fragment;


    DrawerCloseRunnable(DrawerFragmentV12 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerLayout.closeDrawer(fragment.navigationDrawerView);
    }
}
