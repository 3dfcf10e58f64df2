/*
 * Appends the message carried by a receive event, switches the chat from its empty state to
 * content and scrolls smoothly to the last row.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.communication.MessageReceiveEvent;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.widgets.ViewState;

class MessageReceiveHandler implements EventRunnable {
    final ChatFragment chatFragment;

    MessageReceiveHandler(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void run(Event event) {
        DashLog.debug(">>MessageJob", "addEventRunnable");
        MessageReceiveEvent messageReceiveEvent = (MessageReceiveEvent) event;
        chatFragment.adapter.addItem(messageReceiveEvent.message);
        chatFragment.stateView.setViewState(ViewState.CONTENT);
        // The last row is count - 1; with a single message the count is 1 and the scroll goes to
        // row 0.
        chatFragment.messageList.smoothScrollToPosition(chatFragment.adapter.getCount() - 1);
    }
}
