/*
 * Wraps each Retrofit result in a Runnable, so it can be run now, held for later or dropped,
 * depending on two flags per callback that the manager sets. The manager owns a registry of live
 * callbacks and its own paused flag, which new registrations copy. A result leaves the registry as
 * soon as it is delivered, so resumeAll and cancelAll only touch callbacks that are still waiting.
 */
package com.garlevio.cab.communication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Ties Retrofit callbacks to a screen's lifecycle. While paused, a result is kept instead of
 * delivered; resumeAll delivers each kept result once; cancelAll drops kept results and anything
 * that arrives later. Every call is expected on the main thread, where Retrofit delivers results.
 */
public class CallbacksManager {

    /**
     * Holds the live callbacks, compared by identity since CancelableCallback does not override
     * equals; adding the same one twice keeps one entry.
     */
    private final Set<CancelableCallback<?>> callbacks = new HashSet<>();
    private boolean paused;

    /**
     * A callback added while the manager is paused starts paused.
     */
    public void addCallback(CancelableCallback<?> callback) {
        callbacks.add(callback);
        callback.paused = paused;
    }

    public void pauseAll() {
        paused = true;
        for (CancelableCallback<?> callback : callbacks) {
            callback.paused = true;
        }
    }

    public void resumeAll() {
        paused = false;
        // A copy, because delivering removes the callback from the registry.
        for (CancelableCallback<?> callback : new ArrayList<>(callbacks)) {
            callback.resume();
        }
    }

    public void cancelAll() {
        for (CancelableCallback<?> callback : callbacks) {
            // The flag matters for requests still in flight: when Retrofit answers after the set
            // is cleared, deliver drops the result.
            callback.cancelled = true;
            callback.pending = null;
        }
        callbacks.clear();
    }

    /**
     * Inner class, so each callback is built on its manager: {@code manager.super()} in a
     * subclass, {@code manager.new CancelableCallback<T>() {...}} for an anonymous one.
     */
    public abstract class CancelableCallback<T> implements Callback<T> {
        private boolean paused;
        private boolean cancelled;
        /** The result that arrived while paused, or null. */
        private Runnable pending;

        public CancelableCallback() {
        }

        @Override
        public void success(final T t, final Response response) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    onSuccess(t, response);
                }
            });
        }

        @Override
        public void failure(final RetrofitError error) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    onFailure(error);
                }
            });
        }

        /**
         * Cancelled is checked before paused, so a cancelled callback never stores a result. A
         * second result that arrives while paused replaces the first.
         */
        private void deliver(Runnable result) {
            if (cancelled) {
                return;
            }
            if (paused) {
                pending = result;
                return;
            }
            // Removed before running, so code in onSuccess or onFailure that calls the manager no
            // longer sees this callback. For a callback that was never added, the remove does
            // nothing and the result just runs.
            callbacks.remove(this);
            result.run();
        }

        private void resume() {
            paused = false;
            Runnable result = pending;
            pending = null;
            if (result != null) {
                deliver(result);
            }
        }

        protected abstract void onSuccess(T t, Response response);

        protected abstract void onFailure(RetrofitError error);
    }
}
