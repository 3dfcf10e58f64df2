/*
 * A handler that takes the base Event type, so reading a subclass's fields needs a cast.
 */
package com.garlevio.cab.communication;

public interface EventRunnable {

    /**
     * Called with the event whose class the runnable was registered for.
     */
    void run(Event event);
}
