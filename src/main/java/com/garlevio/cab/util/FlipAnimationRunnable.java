/*
 * Builds and starts RouteBookingDialog's looping progress flip, storing the animator on the dialog
 * so that cancelFlipAnimation can stop it.
 */
package com.garlevio.cab.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

class FlipAnimationRunnable implements Runnable {
    final RouteBookingDialog owner;
    final View view;

    FlipAnimationRunnable(RouteBookingDialog dialog, View view) {
        owner = dialog;
        this.view = view;
    }

    @Override
    public void run() {
        owner.flipAnimator = ObjectAnimator.ofFloat(view, "rotationY",
                0.0f, 180f);

        // Each 500 ms pass turns the view from 0 to 180 degrees, REVERSE brings it back, and
        // INFINITE repeats this until it is cancelled.
        owner.flipAnimator.setDuration(500);
        owner.flipAnimator.setRepeatMode(ValueAnimator.REVERSE);
        owner.flipAnimator.setRepeatCount(Animation.INFINITE);
        owner.flipAnimator.setInterpolator(new LinearInterpolator());
        owner.flipAnimator.start();
    }
}
