/*
 * Base fragment that ties its requests to its lifecycle and provides helpers for the hosting
 * AppCompatActivity's action bar. Each service getter registers the callback with the fragment's
 * CallbacksManager and then returns a shared Api instance, so the callback is registered before
 * the call that uses it is made. The toolbar helpers do nothing when the host is not an
 * AppCompatActivity or has no action bar. That also covers a detached fragment, whose activity is
 * null.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.CallbacksManager;

/**
 * Fragment whose requests are tied to its lifecycle: results wait while it is paused and are
 * dropped once it is destroyed.
 */
public class ApiFragment extends Fragment {
    /**
     * Created in onCreate; any service getter called before onCreate would reach a null manager.
     */
    protected CallbacksManager callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbacks = new CallbacksManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        callbacks.resumeAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        callbacks.pauseAll();
    }

    @Override
    public void onDestroy() {
        // Registered callbacks are cancelled before the fragment's own teardown runs.
        callbacks.cancelAll();
        super.onDestroy();
    }

    /**
     * Registers the callback and returns the backend for the call.
     */
    protected Api apiService(CallbacksManager.CancelableCallback<?> callback) {
        callbacks.addCallback(callback);
        return Api.SERVICE;
    }

    /**
     * Registers the callback the same way apiService does, but returns Api.G_PLACE_SERVICES.
     */
    protected Api placesService(CallbacksManager.CancelableCallback<?> callback) {
        callbacks.addCallback(callback);
        return Api.G_PLACE_SERVICES;
    }

    /**
     * Also returns Api.G_PLACE_SERVICES, the same instance that placesService returns.
     */
    protected Api directionsService(CallbacksManager.CancelableCallback<?> callback) {
        callbacks.addCallback(callback);
        return Api.G_PLACE_SERVICES;
    }

    protected void setToolbarTitle(String title) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            final ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Makes the fragment's own toolbar the activity's action bar.
     */
    protected void setupToolbar(Toolbar toolbar) {
        final FragmentActivity activity = getActivity();
        // A null toolbar leaves the current action bar in place.
        if (activity instanceof AppCompatActivity && toolbar != null) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
    }

    /**
     * Shows or hides the up arrow on the activity's action bar.
     */
    protected void setHomeAsUpEnabled(boolean enabled) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            final ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(enabled);
            }
        }
    }

    /**
     * Leaves the screen by finishing the hosting activity.
     */
    public void close() {
        final FragmentActivity activity = getActivity();
        // Does nothing once the fragment is detached, when getActivity returns null.
        if (activity != null) {
            activity.finish();
        }
    }
}
