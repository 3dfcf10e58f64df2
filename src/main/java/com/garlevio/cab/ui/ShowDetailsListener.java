/*
 * Listener for the animation that reveals BookCabFragment's details panel. The panel becomes
 * visible at the start, and the host's detailText label is switched at the end; cancel and repeat
 * do nothing.
 */
package com.garlevio.cab.ui;

import android.animation.Animator;
import android.view.View;

import com.garlevio.cab.R;

class ShowDetailsListener implements Animator.AnimatorListener {
    final BookCabFragment host;
    final View detailsView;

    ShowDetailsListener(BookCabFragment host, View detailsView) {
        this.host = host;
        this.detailsView = detailsView;
    }

    /**
     * The panel is made visible when the show animation starts, so it can be seen sliding back.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        detailsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also reached after a cancel, since Android follows onAnimationCancel with
        // onAnimationEnd, so the label still ends up as the less-details text.
        host.detailText.setText(host.getString(R.string.less_details));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
