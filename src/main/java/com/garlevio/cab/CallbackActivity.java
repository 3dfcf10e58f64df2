/*
 * Adds a CallbacksManager to the event-queueing base activity. Its callbacks are resumed on each
 * onResume, then paused and cancelled in onDestroy before the superclass runs.
 */
package com.garlevio.cab;

import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.CallbacksManager;

/**
 * Activity with an internal callback management
 */
public abstract class CallbackActivity extends BaseEventActivity {
	protected CallbacksManager callbacksManager = new CallbacksManager();

	@Override
	public void onResume() {
		super.onResume();
		callbacksManager.resumeAll();
	}

	@Override
	public void onDestroy() {
		callbacksManager.pauseAll();
		callbacksManager.cancelAll();

		super.onDestroy();
	}

	protected Api attachCallback(final CallbacksManager.CancelableCallback<?> callback) {
		callbacksManager.addCallback(callback);
		// Returns the G_PLACE_SERVICES Api constant whatever callback is passed.
		return Api.G_PLACE_SERVICES;
	}
}
