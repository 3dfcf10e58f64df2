package com.garlevio.cab.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Notifies the animator's callback when the fade in animation ends
 *
 */
class FadeInListener extends AnimatorListenerAdapter {
    /**
     * The callback is read from this animator when the animation ends, not when the listener is
     * created.
     */
    final FadeInAnimator animator;

    /**
     * Constructor for fade in listener
     *
     * @param target receiver
     */
    FadeInListener(FadeInAnimator target) {
        animator = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The callback defaults to null, so it is checked before use.
        if (animator.getListener() != null) {
            animator.getListener().onAnimationFinished(animator);
        }
    }
}
