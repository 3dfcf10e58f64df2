package com.garlevio.cab.ui;

class ReopenMenuRunnable implements Runnable {

    final MenuUpdateListener listener;

    ReopenMenuRunnable(MenuUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Opens the tabbed screen at the index stored by the last action button tapped.
        listener.fragment.openEventById(listener.fragment.pendingMenuAction);
    }
}
