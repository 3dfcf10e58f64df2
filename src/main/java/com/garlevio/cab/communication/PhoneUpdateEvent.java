/*
 * Event with no payload for a phone update; receivers act on its type alone.
 */
package com.garlevio.cab.communication;

public class PhoneUpdateEvent extends Event{
    public PhoneUpdateEvent(){}
}
