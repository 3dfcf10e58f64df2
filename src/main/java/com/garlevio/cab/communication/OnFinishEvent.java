/*
 * An empty Event subclass; any instance means the same as any other.
 */
package com.garlevio.cab.communication;

/**
 * Carries no data; receiving it tells the screen to close.
 */
public class OnFinishEvent extends Event {
    public OnFinishEvent() {
    }
}
