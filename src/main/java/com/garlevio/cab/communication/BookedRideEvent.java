/*
 * A bodiless Event subclass whose instances are all alike, so any one of them can be posted.
 */
package com.garlevio.cab.communication;

/**
 * Carries no data; posting the type is the whole message.
 */
public class BookedRideEvent extends Event {
    public BookedRideEvent() {
    }
}
