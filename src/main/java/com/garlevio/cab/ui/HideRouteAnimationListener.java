/*
 * Hides the route panel when the slide-up animation ends, so the panel stays visible while it
 * slides. INVISIBLE keeps its layout space, unlike GONE.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.view.animation.Animation;

class HideRouteAnimationListener implements Animation.AnimationListener {
    final ChatFragment chatFragment;
    public HideRouteAnimationListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        chatFragment.routeDetailsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
