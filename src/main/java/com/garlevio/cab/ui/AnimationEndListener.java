/*
 * Keeps the help animation going on one captured view: each time a run of the animator it listens
 * to ends, MainFragment.showHelpView is called for that view again. Start, cancel and repeat
 * events do nothing.
 */
package com.garlevio.cab.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class AnimationEndListener implements Animator.AnimatorListener {

    /**
     * The view handed to showHelpView after every run; it is fixed at construction.
     */
    final View view;
    final MainFragment owner;

    AnimationEndListener(MainFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A finished pulse starts the next one, so the help view keeps pulsing.
        owner.showHelpView(view);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
