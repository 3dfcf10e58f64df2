/*
 * When run, reads the fragment's pendingMenuAction at that moment, not when the runnable was made,
 * and passes it to openEventTab.
 */
package com.garlevio.cab.ui;

class PendingMenuActionRunnable implements Runnable {

    final MenuUpdateListener listener;

    PendingMenuActionRunnable(MenuUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Opens the tabbed screen at the index stored by the last action button tapped.
        listener.fragment.openEventTab(listener.fragment.pendingMenuAction);
    }
}
