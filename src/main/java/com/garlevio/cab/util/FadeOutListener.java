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
    final FadeOutAnimator fadeInAnimator;
    final float alpha;

    /**
     * Constructor for fade out listener
     *
     * @param fadeOutAnimator fade out animator instance
     * @param currentAlpha    current alpha value of animator
     */
    FadeOutListener(FadeOutAnimator fadeOutAnimator, float currentAlpha) {
        fadeInAnimator = fadeOutAnimator;
        // This is the alpha that will be restored once the view is hidden.
        alpha = currentAlpha;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is hidden before its alpha is restored, so it never flashes back at full
        // opacity.
        fadeInAnimator.view.setVisibility(View.GONE);
        fadeInAnimator.view.setAlpha(alpha);
        // The callback defaults to null, so it is checked before use.
        if (fadeInAnimator.release() != null) {
            fadeInAnimator.release().onAnimationFinished(fadeInAnimator);
        }
    }
}
