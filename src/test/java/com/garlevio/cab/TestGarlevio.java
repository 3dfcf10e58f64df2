package com.garlevio.cab;

import java.lang.reflect.Method;

/**
 * The app as Robolectric runs it: Robolectric makes a new Application for every test in one
 * process, while Parse can be initialised once per process, so its state is reset first.
 */
public class TestGarlevio extends Garlevio {

	@Override
	public void onCreate() {
		try {
			final Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
			reset.setAccessible(true);
			reset.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
