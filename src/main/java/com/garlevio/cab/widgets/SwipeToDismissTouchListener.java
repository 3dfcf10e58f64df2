/*
 * onTouch runs a small state machine: a down records the row under the finger, moves decide once
 * whether the gesture is a sideways swipe and then drag the row, and an up either hands the row to
 * the callbacks or slides it back. pendingAction and undoPending are shared by dismiss,
 * discardPending, onClick and onDismiss. Each of these paths clears pendingAction before it closes
 * the bar, because closing the bar calls onDismiss again. A swipe that is never let go past half
 * the row's width leaves the adapter untouched.
 */
package com.garlevio.cab.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Lets the rows of a list be swiped off sideways. A row dragged past half its width is handed to
 * the callbacks, which remove it and return an UndoAction; its title is then shown in a bar at the
 * bottom of the list with an "Undo" button. The button calls undo(); the bar closing or the next
 * swipe calls discard(). The constructor sets itself as the list's touch and scroll listener.
 */
public class SwipeToDismissTouchListener implements View.OnTouchListener, AbsListView.OnScrollListener,
        View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Null stops new swipes, e.g. once the owning screen is destroyed.
     */
    public SwipeCallbacks callbacks;

    private final AbsListView listView;
    /**
     * Distance in pixels a finger must move sideways before a swipe can start.
     */
    private final int touchSlop;
    /**
     * 16dp, used both as the bar's left padding and as its lift above the bottom edge.
     */
    private final int barMargin;
    private SwipeDirection swipeDirection = SwipeDirection.BOTH;
    /**
     * Set while the list is being scrolled by touch, so a scroll does not turn into a swipe.
     */
    private boolean paused;
    private boolean undoPending;
    private UndoAction pendingAction;

    private float downX;
    private float downY;
    private int downPosition;
    /**
     * The row under the finger at the last down; null means the current gesture is not tracked at
     * all.
     */
    private View downView;
    private boolean swiping;

    final PopupWindow undoBar;
    final TextView undoTitle;
    final Button undoButton;

    /**
     * Only SINGLE_UNDO exists, so the mode is not kept.
     */
    public SwipeToDismissTouchListener(AbsListView listView, SwipeCallbacks callbacks, UndoMode undoMode) {
        this.listView = listView;
        this.callbacks = callbacks;
        Context context = listView.getContext();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xEE323232);
        bar.setPadding(barMargin, 0, 0, 0);
        undoTitle = new TextView(context);
        undoTitle.setTextColor(Color.WHITE);
        bar.addView(undoTitle);
        undoButton = new Button(context);
        undoButton.setText("Undo");
        undoButton.setOnClickListener(this);
        bar.addView(undoButton);
        undoBar = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        undoBar.setOnDismissListener(this);
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
    }

    public void setSwipeDirection(SwipeDirection swipeDirection) {
        this.swipeDirection = swipeDirection;
    }

    /**
     * Whether the last swipe's UndoAction still waits. While it does, the next swipe or the bar
     * closing discards it; an action that clears the flag itself is not discarded again. The
     * listener sets it on each swipe and clears it on undo or discard.
     */
    public void setUndoPending(boolean undoPending) {
        this.undoPending = undoPending;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                // Cleared at every down so nothing from the previous gesture carries over.
                downView = null;
                if (paused || callbacks == null) {
                    // Returning false lets the list handle the down as usual, so taps and scrolls
                    // still work.
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                if (downPosition != AdapterView.INVALID_POSITION) {
                    // pointToPosition gives an adapter position, but getChildAt takes an index
                    // among the visible children: position 12 with 10 as the first visible
                    // position is child 2.
                    downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    return false;
                }
                float deltaX = event.getX() - downX;
                // The move must pass the slop and be mostly sideways: with a slop of 16 and a
                // deltaX of 30, a vertical move of 10 starts a swipe and one of 20 does not.
                if (!swiping && Math.abs(deltaX) > touchSlop
                        && Math.abs(event.getY() - downY) < Math.abs(deltaX) / 2 && isAllowed(deltaX)) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    // The list gets a cancel, so the row is neither clicked nor scrolled.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragged back past its start in a forbidden direction, the row stays at its
                    // place.
                    downView.setTranslationX(isAllowed(deltaX) ? deltaX : 0);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    downView = null;
                    return false;
                }
                float distance = event.getX() - downX;
                boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP && callbacks != null
                        && isAllowed(distance) && Math.abs(distance) > downView.getWidth() / 2;
                if (dismiss) {
                    // The row view is reused by the list, so it is put back before the item goes.
                    downView.setTranslationX(0);
                    dismiss(downPosition);
                } else {
                    downView.animate().translationX(0);
                }
                swiping = false;
                downView = null;
                // Consuming the up means the list never sees it.
                return true;
            default:
                return false;
        }
    }

    /**
     * START is toward the left edge, or the right one in a right-to-left layout.
     */
    private boolean isAllowed(float deltaX) {
        if (swipeDirection == SwipeDirection.BOTH) {
            return true;
        }
        boolean rtl = ViewCompat.getLayoutDirection(listView) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // Left-to-right, START needs a negative deltaX, a move to the left.
        return rtl ? deltaX > 0 : deltaX < 0;
    }

    private void dismiss(int position) {
        // SINGLE_UNDO: the swipe still waiting for undo becomes final first.
        discardPending();
        // callbacks was checked non-null in onTouch just before this call.
        UndoAction action = callbacks.onDismiss(listView, position);
        if (action == null) {
            return;
        }
        pendingAction = action;
        undoPending = true;
        undoTitle.setText(action.getTitle());
        // A list outside a window has nowhere to show the bar; the action then waits for the next
        // swipe.
        if (listView.getWindowToken() != null) {
            // Centred at the bottom of the window, raised by barMargin.
            undoBar.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, barMargin);
        }
    }

    private void discardPending() {
        UndoAction action = pendingAction;
        // Cleared before the bar closes: closing it calls onDismiss, which calls this method again
        // and then finds nothing, so discard runs once.
        pendingAction = null;
        if (undoBar.isShowing()) {
            undoBar.dismiss();
        }
        // An action whose owner called setUndoPending(false) is dropped without discard.
        if (action != null && undoPending) {
            undoPending = false;
            action.discard();
        }
    }

    /**
     * The undo button.
     */
    @Override
    public void onClick(View v) {
        UndoAction action = pendingAction;
        // Cleared before the bar closes, so that onDismiss finds no action and does not discard
        // the one being undone.
        pendingAction = null;
        undoPending = false;
        undoBar.dismiss();
        if (action != null) {
            action.undo();
        }
    }

    /**
     * The bar has closed, by the listener or otherwise: what still waits is made final.
     */
    @Override
    public void onDismiss() {
        discardPending();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll pauses swiping; a fling or an idle list allows it again.
        paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
