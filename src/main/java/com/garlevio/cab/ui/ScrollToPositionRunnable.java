/*
 * When run, scrolls PastEventsFragment's list so the item at the given position sits at the top
 * with no offset, animating over 300 milliseconds.
 */
package com.garlevio.cab.ui;

class ScrollToPositionRunnable implements Runnable {
    final PastEventsFragment fragment;
    final int position;

    ScrollToPositionRunnable(PastEventsFragment fragment,
                             int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPositionFromTop(position, 0, 300);
    }
}
