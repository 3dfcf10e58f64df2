/*
 * Swaps the old message of a replace event for the new one at the same list position, found by the
 * old message's id.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.communication.MessageReplaceEvent;

class MessageReplaceHandler implements EventRunnable {
    final ChatFragment chatFragment;
    public MessageReplaceHandler(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void run(Event event) {
        MessageReplaceEvent messageReplaceEvent = (MessageReplaceEvent) event;
        chatFragment.adapter.replaceMessage(messageReplaceEvent.newMessage,messageReplaceEvent.oldMessage);
    }
}
