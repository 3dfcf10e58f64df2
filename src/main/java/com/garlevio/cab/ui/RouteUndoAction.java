/*
 * Keeps a swiped-away route so its removal can be reversed. Undo puts the route back at its old
 * position, and discard asks the fragment to delete routeId. Both paths clear the pending-undo
 * flag on the swipe helper.
 */
package com.garlevio.cab.ui;

import android.util.Log;

import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.widgets.UndoAction;

class RouteUndoAction extends UndoAction {
    final int position;
    final Route route;
    final long routeId;
    final RouteSwipeCallbacks callbacks;

    RouteUndoAction(RouteSwipeCallbacks callbacks, int position, Route route, long routeId) {
        this.callbacks = callbacks;
        this.position = position;
        this.route = route;
        this.routeId = routeId;
    }

    public void undo() {
        // Reinserts the route at the index it was swiped from.
        callbacks.fragment.adapter.insertItem(position, route);
        callbacks.fragment.adapter.notifyDataSetChanged();
        callbacks.fragment.swipeToDismiss.setUndoPending(false);
    }

    public String getTitle() {
        return "Route deleted";
    }

    public void discard() {
        Log.d("<<SwipeListView>>", "finally Delete From Some Storage");

        callbacks.fragment.swipeToDismiss.setUndoPending(false);
        // The fragment is asked to delete the route only once the undo is discarded.
        callbacks.fragment.deleteRoute(routeId);

    }
}
