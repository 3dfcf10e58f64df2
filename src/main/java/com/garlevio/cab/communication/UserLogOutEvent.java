/*
 * Event with no payload that signals the user has logged out.
 */
package com.garlevio.cab.communication;

public class UserLogOutEvent extends Event {
    public UserLogOutEvent() {
    }
}
