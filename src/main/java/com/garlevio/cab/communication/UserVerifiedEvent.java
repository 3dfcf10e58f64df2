/*
 * Event that reports, through a final flag, whether the user is verified.
 */
package com.garlevio.cab.communication;

public class UserVerifiedEvent extends Event {

    public final boolean isVerified;

    public UserVerifiedEvent(boolean verified) {
        isVerified = verified;
    }
}
