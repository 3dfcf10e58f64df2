package com.garlevio.cab.communication;

/**
 * Carries no data; the event type alone is the signal.
 */
public class AddNewVehicleEvent extends Event {
    public AddNewVehicleEvent() {
    }
}
