/*
 * Starts an endless flip of the given view around its vertical axis and stores the animator in the
 * fragment's progressAnimator field.
 */
package com.garlevio.cab.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

class RevealAnimationRunnable implements Runnable {
    final AddVehicleDialogFragment fragment;
    final View view;

    RevealAnimationRunnable(AddVehicleDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.progressAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0f, 180f);
        // Each pass turns 0 to 180 degrees in 500 ms; REVERSE plays the next pass back from 180 to
        // 0, with no end.
        fragment.progressAnimator.setDuration(500);
        fragment.progressAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        fragment.progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        fragment.progressAnimator.setInterpolator(new LinearInterpolator());
        fragment.progressAnimator.start();
    }
}
