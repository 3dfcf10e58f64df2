/*
 * Animator listener that, when an animation ends, resets the host fragment's detail label to the
 * "more details" string and hides the details view with GONE so it no longer takes layout space;
 * the start, cancel and repeat callbacks do nothing.
 */
package com.garlevio.cab.ui;

import android.animation.Animator;
import android.view.View;

import com.garlevio.cab.R;

class HideDetailsListener implements Animator.AnimatorListener {
    final BookCabFragment host;
    final View detailsView;

    HideDetailsListener(BookCabFragment host, View detailsView) {
        this.host = host;
        this.detailsView = detailsView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.detailText.setText(host.getString(R.string.more_details));
        detailsView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
