/*
 * Lazily built, app-wide greenrobot EventBus. It is set up to stay silent when an event has no
 * subscriber: no log line and no NoSubscriberEvent.
 */
package com.garlevio.cab.util;

import de.greenrobot.event.EventBus;

public final class EventBusHolder {

    public static EventBus instance;

    /**
     * Built on the first call and reused after that. Because the field is public, it can also be
     * replaced directly.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            instance = EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .sendNoSubscriberEvent(false)
                    .build();
        }
        return instance;
    }
}
