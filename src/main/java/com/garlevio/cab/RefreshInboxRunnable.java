package com.garlevio.cab;

import android.os.Bundle;

import com.garlevio.cab.communication.RefreshInboxEvent;
import com.garlevio.cab.util.EventBusHolder;

/**
 * Posts a RefreshInboxEvent carrying the given bundle through the EventBusHolder instance.
 */
class RefreshInboxRunnable implements Runnable {

	final NotificationReceiverService service;
	final Bundle bundle;

	RefreshInboxRunnable(NotificationReceiverService service, Bundle bundle) {
		this.service = service;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		EventBusHolder.getInstance().post(new RefreshInboxEvent(bundle));
	}
}
