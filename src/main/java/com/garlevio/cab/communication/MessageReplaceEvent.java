/*
 * Pairs a replacement with the message it takes the place of; the two may be the same object, as
 * when a send fails and only its status changes.
 */
package com.garlevio.cab.communication;

import com.garlevio.cab.communication.response.Message;

/**
 * Carries a chat message that takes the place of one already shown.
 */
public class MessageReplaceEvent extends Event {
    public final Message newMessage;
    public final Message oldMessage;

    public MessageReplaceEvent(Message newMessage, Message oldMessage) {
        this.newMessage = newMessage;
        this.oldMessage = oldMessage;
    }
}
