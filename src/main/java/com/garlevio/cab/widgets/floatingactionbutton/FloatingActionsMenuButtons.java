/*
 * Attaches a RecyclerView scroll listener that reports only turns of the vertical scroll
 * direction; the menu's own state is not touched.
 */
package com.garlevio.cab.widgets.floatingactionbutton;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A FloatingActionsMenu that can follow the scrolling of a list.
 */
public class FloatingActionsMenuButtons extends FloatingActionsMenu {

    /**
     * Told when the list's scroll direction turns.
     */
    public interface ScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();
    }

    public FloatingActionsMenuButtons(Context context) {
        super(context);
    }

    public FloatingActionsMenuButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports each turn of the list's scroll direction to listener; the menu itself is left as it
     * is.
     */
    public void attachToRecyclerView(RecyclerView recyclerView, ScrollDirectionListener listener) {
        // Each call adds another listener, so two calls report each turn twice.
        recyclerView.addOnScrollListener(new DirectionScrollListener(listener));
    }

    static class DirectionScrollListener extends RecyclerView.OnScrollListener {
        final ScrollDirectionListener listener;
        /**
         * Starts at 0, so the first vertical scroll is always reported.
         */
        private int lastDirection;

        DirectionScrollListener(ScrollDirectionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only the sign of dy counts.
            int direction = Integer.signum(dy);
            // dy values of 12, 5 and -3 report down once, then up. A dy of 0, as in a purely
            // sideways scroll, neither reports nor resets the direction.
            if (direction == 0 || direction == lastDirection) {
                return;
            }
            lastDirection = direction;
            if (direction > 0) {
                listener.onScrollDown();
            } else {
                listener.onScrollUp();
            }
        }
    }
}
