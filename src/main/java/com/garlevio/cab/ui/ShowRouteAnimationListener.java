/*
 * Makes the route panel visible as the slide-down starts, so the panel is seen sliding in;
 * HideRouteAnimationListener hides it again after sliding up.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowRouteAnimationListener implements Animation.AnimationListener {
    final ChatFragment chatFragment;
    public ShowRouteAnimationListener(ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        chatFragment.routeDetailsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
