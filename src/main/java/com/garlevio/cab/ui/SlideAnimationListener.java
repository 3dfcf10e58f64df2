/*
 * Makes BookCabFragment's bottom layout visible as soon as a slide animation starts, so the panel
 * is on screen while it moves in. The end and repeat events need no action.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
    final BookCabFragment owner;

    SlideAnimationListener(BookCabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        owner.bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
