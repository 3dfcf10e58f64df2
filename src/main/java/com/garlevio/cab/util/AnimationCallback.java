package com.garlevio.cab.util;

/**
 * Animation callback interface, notified when an animation has finished.
 */
public interface AnimationCallback {
    /**
     * Receives the animator that finished, not the Android View.
     */
    void onAnimationFinished(AnimatedView view);
}
