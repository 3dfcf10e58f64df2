/*
 * Checks that results reaching a CancelableCallback are held while its CallbacksManager is paused,
 * delivered once on resume and dropped after cancel. Every callback is an inner instance of the
 * one shared manager, so addCallback, pauseAll, resumeAll and cancelAll act on all of them
 * together. Each delivery is recorded in the shared delivered list, and onMainThread records
 * whether it ran on the main looper. A test registers its callback first, sets the manager's
 * state, then pushes results by calling success or failure itself.
 */
package com.garlevio.cab.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class CallbacksManagerTest {

    /**
     * JUnit makes a fresh test instance for every test method, so the manager and the fields below
     * start empty each time.
     */
    private final CallbacksManager manager = new CallbacksManager();
    /**
     * A success is stored as the text "success:" plus its body, and a failure as the error object
     * itself, so assertSame can check that the same error came through.
     */
    private final List<Object> delivered = new ArrayList<>();
    /**
     * Starts true and is only ever ANDed, so a single delivery off the main looper leaves it false
     * for the rest of the test.
     */
    private boolean onMainThread = true;

    private CallbacksManager.CancelableCallback<String> newCallback() {
        // The qualified new binds the anonymous callback to this manager, which is the manager
        // whose pause and cancel state it follows.
        return manager.new CancelableCallback<String>() {
            @Override
            protected void onSuccess(String body, Response response) {
                onMainThread &= Looper.myLooper() == Looper.getMainLooper();
                delivered.add("success:" + body);
            }

            @Override
            protected void onFailure(RetrofitError error) {
                onMainThread &= Looper.myLooper() == Looper.getMainLooper();
                delivered.add(error);
            }
        };
    }

    @Test
    public void resultWhilePausedIsDeliveredOnceOnResume() {
        CallbacksManager.CancelableCallback<String> callback = newCallback();
        manager.addCallback(callback);
        manager.pauseAll();

        // Java string concatenation turns the null body into "null", which is why the test expects
        // "success:null".
        callback.success(null, null);
        assertTrue(delivered.isEmpty());

        manager.resumeAll();
        // The second resume must not deliver the held result again, so the count has to stay at 1.
        manager.resumeAll();
        assertEquals(1, delivered.size());
        assertEquals("success:null", delivered.get(0));
        assertTrue(onMainThread);
    }

    @Test
    public void failureWhilePausedIsDeliveredAsFailureOnResume() {
        CallbacksManager.CancelableCallback<String> callback = newCallback();
        manager.addCallback(callback);
        manager.pauseAll();
        RetrofitError error = RetrofitError.networkError("http://127.0.0.1/", new IOException("down"));

        callback.failure(error);
        assertTrue(delivered.isEmpty());

        manager.resumeAll();
        assertEquals(1, delivered.size());
        assertSame(error, delivered.get(0));
    }

    @Test
    public void callbackAddedWhilePausedStartsPaused() {
        // Pausing before the callback exists checks that a newly added callback takes on the
        // manager's paused state.
        manager.pauseAll();
        CallbacksManager.CancelableCallback<String> callback = newCallback();
        manager.addCallback(callback);

        callback.success("late", null);
        assertTrue(delivered.isEmpty());

        manager.resumeAll();
        assertEquals(1, delivered.size());
        assertEquals("success:late", delivered.get(0));
    }

    @Test
    public void nothingIsDeliveredAfterCancel() {
        CallbacksManager.CancelableCallback<String> inFlight = newCallback();
        manager.addCallback(inFlight);
        // The cancel comes before any result, so both the success and the failure that follow must
        // be dropped.
        manager.cancelAll();
        inFlight.success("later", null);
        inFlight.failure(RetrofitError.networkError("http://127.0.0.1/", new IOException("down")));

        CallbacksManager.CancelableCallback<String> kept = newCallback();
        manager.addCallback(kept);
        manager.pauseAll();
        kept.success("kept", null);
        // This result is already held by the paused manager; cancelling must discard it, so the
        // resume after it delivers nothing.
        manager.cancelAll();
        manager.resumeAll();

        assertTrue(delivered.isEmpty());
    }
}
