package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Delivers events to per-type handlers and defers them while the fragment is hidden or not
 * resumed.
 */
public class EventFragment extends ApiFragment {
    protected boolean eventPending = false;
    /**
     * Keyed by event class, so a newer event of one type replaces the older one. LinkedHashMap
     * keeps each type in order of its first arrival.
     */
    private Map<Class<?>, Event> pendingEvents = new LinkedHashMap<>();
    private Map<Class<?>, com.garlevio.cab.communication.EventRunnable> eventRunnables = new HashMap<>();

    protected void registerHandler(Class<?> clazz, EventRunnable runnable) {
        eventRunnables.put(clazz, runnable);
    }

    // Runs the handler now if the fragment is shown, otherwise keeps the latest event per type until resume.
    // Not isVisible(): the view gets its window token only after onResume, and an event kept then would wait
    // for a resume that has already passed.
    protected void dispatchEvent(Event event) {
        if (!isHidden() && isResumed()) {
            // Lookup uses the exact runtime class, so a subclass event needs its own registration.
            EventRunnable runnable = eventRunnables.get(event.getClass());
            if (runnable != null) {
                runnable.run(event);
            }
        } else {
            pendingEvents.put(event.getClass(), event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so isResumed is already true. The queue is cleared only after
        // every handler has run.
        for (Event e : pendingEvents.values()) {
            EventRunnable runnable = eventRunnables.get(e.getClass());
            if (runnable != null) {
                runnable.run(e);
            }
        }
        pendingEvents.clear();
    }
}
