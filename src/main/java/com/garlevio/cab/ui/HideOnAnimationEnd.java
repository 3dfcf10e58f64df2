/*
 * Listener for MainFragment.hideView that removes the view from layout once the slide-out ends;
 * the start, cancel and repeat callbacks do nothing.
 */
package com.garlevio.cab.ui;

import android.animation.Animator;
import android.view.View;

class HideOnAnimationEnd implements Animator.AnimatorListener {
    final MainFragment fragment;
    final View view;

    HideOnAnimationEnd(MainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the view stops taking space in its parent.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
