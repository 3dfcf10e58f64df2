package com.garlevio.cab.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Fades a view out
 *
 */
public class FadeOutAnimator extends AnimatedView {
    TimeInterpolator interpolator;
    long duration;
    AnimationCallback listener;

    /**
     * Constructor
     *
     * @param v view to be animated
     */
    public FadeOutAnimator(View v) {
        // With a null v nothing is set: view stays null, duration is 0 and interpolator is null.
        if (v != null) {
            view = v;
            interpolator = new AccelerateDecelerateInterpolator();
            duration = 500;
            listener = null;
        }
    }

    /**
     * Builds and starts the fade out animation
     */
    public void start() {
        // Each call builds a new set, and a set already running is not cancelled.
        buildAnimatorSet().start();
    }

    /**
     * Returns an animation fading the view out; the view is made gone and its alpha restored afterwards
     */
    public AnimatorSet buildAnimatorSet() {
        // Alpha is captured when the set is built, not when it starts. FadeOutListener restores
        // this value.
        float currentAlpha = view.getAlpha();
        AnimatorSet set = new AnimatorSet();
        // The animation runs from the current alpha down to 0.
        set.play(ObjectAnimator.ofFloat(view, View.ALPHA, 0f));
        set.setInterpolator(interpolator);
        set.setDuration(duration);
        set.addListener(new FadeOutListener(this, currentAlpha));
        return set;
    }

    /**
     * Set duration of the animation. Default is 500 ms
     */
    public FadeOutAnimator setDuration(long duration) {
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
