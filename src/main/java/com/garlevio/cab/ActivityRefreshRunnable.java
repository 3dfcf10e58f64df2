/*
 * Event handler for MainActivity that ignores the event's contents and reloads the profile through
 * AppPreferences, with the activity as context.
 */
package com.garlevio.cab;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.util.AppPreferences;

class ActivityRefreshRunnable implements EventRunnable {
	final MainActivity activity;

	ActivityRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run(Event event) {
		AppPreferences.fetchProfile(activity);
	}
}
