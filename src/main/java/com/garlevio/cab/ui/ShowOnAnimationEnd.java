/*
 * Only the end callback acts; the other three are empty. The MainFragment reference is stored but
 * never read in this class.
 */
package com.garlevio.cab.ui;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the view VISIBLE again once the slide back ends.
 */
class ShowOnAnimationEnd implements Animator.AnimatorListener {
    final MainFragment fragment;
    final View view;

    ShowOnAnimationEnd(MainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled slide still shows the
        // view.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty because the end callback that follows a cancel already restores the view.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
