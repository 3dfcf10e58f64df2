/*
 * An Event wrapping one Message; MessageJob posts it while the message is still marked as sending.
 */
package com.garlevio.cab.communication;

import com.garlevio.cab.communication.response.Message;

/**
 * Carries a chat message to add to the conversation.
 */
public class MessageReceiveEvent extends Event {
    public final Message message;

    public MessageReceiveEvent(Message message) {
        this.message = message;
    }
}
