/*
 * Handler for inbox refresh events: any event it runs on reloads the fragment's chats with reload
 * false and clearExisting true.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

class InboxRefreshListener implements EventRunnable {
    final InboxFragment fragment;

    InboxRefreshListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Event event) {
        fragment.loadChats(false, true);
    }
}
