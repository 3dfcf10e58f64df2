/*
 * An empty superclass; its subclasses get no fields or behavior from it.
 */
package com.garlevio.cab.communication.response;

/**
 * The base of the list responses (Routes, BookedRoutes, GarlevioEvents, Histories, Messages).
 * It holds nothing of its own.
 */
public class Meta {

    public Meta() {
    }
}
