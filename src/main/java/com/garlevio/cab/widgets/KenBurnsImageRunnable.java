/*
 * Reads handler and duration from the view on every run, so a changed duration applies from the
 * next step. The first step happens when this runnable is first posted.
 */
package com.garlevio.cab.widgets;

/**
 * One step of the pan and zoom: gives the image a new move, then posts itself again after the
 * view's duration. Removing it from the view's handler stops the animation.
 */
class KenBurnsImageRunnable implements Runnable {
    final KenBurnsImageView view;

    KenBurnsImageRunnable(KenBurnsImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animate(view);
        view.handler.postDelayed(this, view.duration);
    }
}
