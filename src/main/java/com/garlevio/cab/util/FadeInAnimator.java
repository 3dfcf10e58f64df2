package com.garlevio.cab.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Fades a view in
 *
 */
public class FadeInAnimator extends AnimatedView {
    TimeInterpolator interpolator;
    long duration;
    AnimationCallback listener;

    /**
     * Constructor
     *
     * @param v view to be animated
     */
    public FadeInAnimator(View v) {
        // With a null v nothing is set: view stays null, duration is 0 and interpolator is null.
        if (v != null) {
            view = v;
            interpolator = new AccelerateDecelerateInterpolator();
            duration = 500;
            listener = null;
        }
    }

    /**
     * Builds and starts the fade in animation
     */
    public void start() {
        // Each call builds a new set, and a set already running is not cancelled.
        buildAnimatorSet().start();
    }

    /**
     * Makes the view visible with zero alpha and returns an animation fading it in
     */
    public AnimatorSet buildAnimatorSet() {
        // Alpha is zeroed before the view becomes visible, so no frame shows the view at its old
        // alpha.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // With a single value the animation runs from the current alpha, here 0, to 1.
        set.play(ObjectAnimator.ofFloat(view, View.ALPHA, 1f));
        set.setInterpolator(interpolator);
        set.setDuration(duration);
        set.addListener(new FadeInListener(this));
        return set;
    }

    /**
     * Set duration of the animation. Default is 500 ms
     */
    public FadeInAnimator setDuration(long duration) {
        // Applies only to sets built after this call.
        this.duration = duration;
        return this;
    }

    /*
     * Returns the callback notified when this animation ends
     */
    public AnimationCallback getListener() {
        return listener;
    }
}
