/*
 * Closes the drawer fragment's navigation drawer view when run, so the close can be scheduled as a
 * task.
 */
package com.garlevio.cab.ui;

class CloseDrawerRunnable implements Runnable {
    final DrawerFragment drawerFragment;
    public CloseDrawerRunnable(DrawerFragment fragment) {
        drawerFragment = fragment;
    }

    @Override
    public void run() {
        drawerFragment.drawerLayout.closeDrawer(drawerFragment.navigationDrawerView);
    }
}
