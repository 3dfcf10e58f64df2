package com.garlevio.cab.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the view, restores its alpha and notifies the animator's callback
 * when the fade out animation ends
 *
 */
class FadeOutListener extends AnimatorListenerAdapter {
    final FadeOutAnimator animator;
    final float alpha;

    /**
     * Constructor for fade out listener
     *
     * @param fadeOutAnimator fade out animator instance
     * @param currentAlpha    current alpha value of animator
     */
    FadeOutListener(FadeOutAnimator fadeOutAnimator, float currentAlpha) {
        animator = fadeOutAnimator;
        // This is the alpha that will be restored once the view is hidden.
        alpha = currentAlpha;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is hidden before its alpha is restored, so it never flashes back at full
        // opacity.
        animator.view.setVisibility(View.GONE);
        animator.view.setAlpha(alpha);
        // The callback defaults to null, so it is checked before use.
        if (animator.getListener() != null) {
            animator.getListener().onAnimationFinished(animator);
        }
    }
}
