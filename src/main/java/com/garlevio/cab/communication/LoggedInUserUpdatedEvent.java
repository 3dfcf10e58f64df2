/*
 * An Event carrying a User; changes made to that User after posting are seen by every subscriber.
 */
package com.garlevio.cab.communication;

import com.garlevio.cab.communication.response.User;

/**
 * Carries the updated logged-in user; the reference is final, so every subscriber reads the same
 * object.
 */
public class LoggedInUserUpdatedEvent extends Event {
    public final User mMe;

    public LoggedInUserUpdatedEvent(User me) {
        mMe = me;
    }
}
