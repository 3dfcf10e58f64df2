/*
 * Base activity that sends each event to the runnable registered for its class. While resumed, the
 * runnable runs at once. Otherwise the event is queued until onResume replays the queue in
 * first-arrival order. Start and stop are also reported to Google Analytics.
 */
package com.garlevio.cab;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Base activity that holds back events until it is resumed
 */
public class BaseEventActivity extends AppCompatActivity {
	protected boolean resumed;

	/**
	 * Holds one event per class. A newer event of the same class replaces the queued one but keeps
	 * the original slot in the LinkedHashMap order.
	 */
	private Map<Class<?>, Event> pendingEvents = new LinkedHashMap<>();
	private Map<Class<?>, EventRunnable> runnables = new HashMap<>();

	protected void registerRunnable(final Class<?> clazz, final EventRunnable runnable) {
		this.runnables.put(clazz, runnable);
	}

	protected void dispatchEvent(final Event event) {
		if(resumed) {
			// The lookup uses the exact runtime class, so an event with no runnable registered for
			// that class is dropped silently.
			final EventRunnable runnable = runnables.get(event.getClass());
			if(runnable != null) {
				runnable.run(event);
			}
		} else {
			pendingEvents.put(event.getClass(), event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		resumed = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stop tracking when the app is no longer visible
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		resumed = true;

		// Process all pending events
		for(final Event event : pendingEvents.values()) {
			final EventRunnable runnable = runnables.get(event.getClass());
			if(runnable != null) {
				runnable.run(event);
			}
		}

		pendingEvents.clear();
	}
}
