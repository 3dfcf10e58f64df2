/*
 * Clears process-wide state left by earlier tests before Garlevio's own setup runs, so each test's
 * Application starts as if in a new process.
 */
package com.garlevio.cab;

import com.garlevio.cab.util.EventBusHolder;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * The app as Robolectric runs it. Robolectric makes a new Application for every test in one
 * process, while some state lives in statics for the whole process: it is reset first, as a new
 * process would have it. Parse can be initialised once per process; the event bus and
 * NineOldAndroids' running animations would still hold screens and a looper of earlier tests; the
 * session cookie of an earlier test would still be sent.
 */
public class TestGarlevio extends Garlevio {

	@Override
	public void onCreate() {
		try {
			// ParsePlugins.reset is not accessible from here, so it is reached through reflection;
			// any failure aborts the app's creation.
			final Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
			reset.setAccessible(true);
			reset.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		EventBusHolder.instance = null;
		ValueAnimator.clearAllAnimations();
		// Cookies are cleared only when the default handler is a CookieManager; any other handler
		// is left as it is.
		if (CookieHandler.getDefault() instanceof CookieManager) {
			((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		}
		// The superclass runs last, so its initialisation sees the cleared state.
		super.onCreate();
	}
}
