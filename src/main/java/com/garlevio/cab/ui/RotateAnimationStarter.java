/*
 * Runs on the progress image's message queue to create the dialog's rotation animator and store it
 * on the dialog, so onDetach can cancel it.
 */
package com.garlevio.cab.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

class RotateAnimationStarter implements Runnable {
    final ProgressDialogFragment dialog;
    final ImageView imageView;

    RotateAnimationStarter(ProgressDialogFragment dialog, ImageView imageView) {
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Turns the image around its vertical axis from 0 to 180 degrees in 500 ms, then back,
        // repeating forever at constant speed.
        dialog.rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotationY", 0.0f, 180.0f);
        dialog.rotationAnimator.setDuration(500);
        dialog.rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
        dialog.rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dialog.rotationAnimator.setInterpolator(new LinearInterpolator());
        dialog.rotationAnimator.start();
    }
}
