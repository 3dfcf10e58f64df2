/*
 * Event that hands an updated User record, held in a final field, to listeners.
 */
package com.garlevio.cab.communication;

import com.garlevio.cab.communication.response.User;

public class OnProfileUpdateEvent extends Event {
    public final User mMe;

    public OnProfileUpdateEvent(User me) {
        mMe = me;
    }
}
