/*
 * Holds the one stub server for the run, started lazily on the port parsed from the app's API base
 * URL, together with the helpers the tests share. waitFor idles the main looper so Retrofit
 * callbacks posted there can run. reply and call turn the app's callback services into blocking
 * calls built on waitFor. signUpVerified chains four calls on one session, and navigate captures
 * the intent a navigation starts.
 */
package com.garlevio.cab;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.SendVerificationCodeRequest;
import com.garlevio.cab.communication.response.User;
import com.google.gson.JsonObject;

import garlevio.stub.StubServer;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stub backend for tests: started once per test run, on the port the app's settings
 * (res/values/settings.xml) point at. Its data lives as long as the run.
 * Also what the tests share around it: waiting for the app's replies (Retrofit's callbacks arrive on
 * the main looper), a user signed up with the phone verified, and the intent a Navigator call starts.
 */
public final class StubBackend {
	/**
	 * Static and never stopped, so every test class in the run shares this server and its data.
	 */
	private static StubServer server;

	public static synchronized StubServer get() {
		if (server == null) {
			// The URL must carry an explicit port; Uri.getPort returns -1 otherwise.
			final int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
			try {
				server = StubServer.start(port);
			} catch (IOException e) {
				// The IOException is wrapped so that callers in @Before methods need no throws
				// clause.
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/**
	 * Idles the main looper every 10 ms until the condition holds; fails after 500 tries (5 s or more).
	 * The condition is asked no more once it held, so it may take what it found.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// The condition is checked before any sleep, so a condition that already holds costs
		// nothing; a condition that never holds gets 501 checks and 500 sleeps before the failure.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 500) throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Idling runs the callbacks queued on the main looper, which is where Retrofit
			// delivers its replies.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Sends the request and waits for Retrofit's reply: the body, or the RetrofitError. */
	public static <T> Object reply(Consumer<Callback<T>> request) {
		// A one-element array lets the anonymous callback hand its result out; a success with a
		// null body leaves the slot null, so the wait runs until it times out.
		final Object[] result = new Object[1];
		request.accept(new Callback<T>() {
			@Override
			public void success(T body, Response response) {
				result[0] = body;
			}

			@Override
			public void failure(RetrofitError error) {
				result[0] = error;
			}
		});
		waitFor(() -> result[0] != null);
		return result[0];
	}

	/** Sends the request and waits for the body; a failure fails the test. */
	@SuppressWarnings("unchecked")
	public static <T> T call(Consumer<Callback<T>> request) {
		final Object result = reply(request);
		if (result instanceof RetrofitError) {
			// A failure becomes an AssertionError whose message is the request URL and whose cause
			// is the RetrofitError.
			throw new AssertionError(((RetrofitError) result).getUrl(), (RetrofitError) result);
		}
		return (T) result;
	}

	/** Signs the body's user up (the session is then theirs), verifies their phone and returns their profile. */
	public static User signUpVerified(Register.RegisterBody body) {
		call((Callback<User> cb) -> Api.SERVICE.signup(body, cb));
		final SendVerificationCodeRequest request = new SendVerificationCodeRequest();
		request.phone_number = body.phone;
		call((Callback<JsonObject> cb) -> Api.SERVICE.sendVerificationCode(request, cb));
		// The code the stub recorded for this phone, looked up by that number, is sent back to
		// mark the phone verified.
		call((Callback<JsonObject> cb) -> Api.SERVICE.getPhoneCode(get().codes().get(body.phone), cb));
		// Api.SERVICE::getProfile fits the Consumer of a callback directly, because getProfile
		// takes only the callback.
		return call(Api.SERVICE::getProfile);
	}

	/** The intent that a Navigator call starts, made from a plain activity. */
	public static Intent navigate(Consumer<Activity> navigation) {
		// A bare Activity is enough as the starting point; the intent is read from its shadow
		// after the navigation runs.
		final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		navigation.accept(from);
		return shadowOf(from).getNextStartedActivity();
	}
}
