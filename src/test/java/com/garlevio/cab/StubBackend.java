package com.garlevio.cab;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import garlevio.stub.StubServer;

/**
 * The stub backend for tests: started once per test run, on the port the app's settings
 * (res/values/settings.xml) point at. Its data lives as long as the run.
 */
public final class StubBackend {
	private static StubServer server;

	public static synchronized StubServer get() {
		if (server == null) {
			final int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
			try {
				server = StubServer.start(port);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}
}
