/*
 * Reads handler and duration from the view on every run, so a changed duration affects the next
 * delay. The first image change happens when this runnable is first posted.
 */
package com.garlevio.cab.widgets;

/**
 * One step of the slideshow: shows the next image, then posts itself again after the view's
 * duration. Removing it from the view's handler stops the slideshow.
 */
class KenBurnsSlideRunnable implements Runnable {
    final KenBurnsSupportView view;

    KenBurnsSlideRunnable(KenBurnsSupportView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showNext();
        view.handler.postDelayed(this, view.duration);
    }
}
