package com.garlevio.cab.widgets;

import android.widget.AbsListView;

/**
 * Told by SwipeToDismissTouchListener when a row has been swiped off.
 */
public interface SwipeCallbacks {

    /**
     * Removes the item at position from the list's adapter and returns how to take that back, or
     * null when there is nothing to undo.
     */
    UndoAction onDismiss(AbsListView listView, int position);
}
