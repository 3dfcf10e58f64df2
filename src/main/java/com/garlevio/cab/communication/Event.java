/*
 * A plain root type with no state; subclasses add whatever payload they carry.
 */
package com.garlevio.cab.communication;

/**
 * Base of every event posted on the bus. Screens key their handlers and pending events by the
 * exact subclass.
 */
public class Event {

    public Event() {
    }
}
