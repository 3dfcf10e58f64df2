package com.garlevio.cab.ui;

import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.communication.RefreshEvent;

/**
 * Opens the post-route confirmation dialog for the route carried under "_route". Nothing happens
 * once the fragment is detached, nor for a refresh that carries no bundle.
 */
class RefreshHandler implements EventRunnable {
    final PostRouteFragment fragment;

    RefreshHandler(PostRouteFragment postRouteFragment) {
        this.fragment = postRouteFragment;
    }

    @Override
    public void run(Event event) {
        if (this.fragment.getActivity() != null && ((RefreshEvent) event).bundle != null) {
            this.fragment.showRouteDialog(((RefreshEvent) event).bundle.getParcelable("_route"));
        }
    }
}
