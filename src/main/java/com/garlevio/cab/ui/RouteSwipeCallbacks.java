/*
 * On a swipe-dismiss, removes the route from the list at once and returns an undo action that can
 * restore the route or, when discarded, delete it.
 */
package com.garlevio.cab.ui;

import android.widget.AbsListView;

import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.widgets.SwipeCallbacks;
import com.garlevio.cab.widgets.UndoAction;

class RouteSwipeCallbacks implements SwipeCallbacks {
    final MyRoutesFragment fragment;

    RouteSwipeCallbacks(MyRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public UndoAction onDismiss(AbsListView listView, int position) {
        Route route = fragment.adapter.getItem(position);
        fragment.adapter.removeItem(position);
        fragment.adapter.notifyDataSetChanged();
        // Marks an undo as outstanding; RouteUndoAction clears the mark on both undo and discard.
        fragment.swipeToDismiss.setUndoPending(true);
        return new RouteUndoAction(this,position, route, route.id);
    }

}
