/*
 * Event that carries a Bundle, fixed at construction, for a route selection.
 */
package com.garlevio.cab.communication;

import android.os.Bundle;

public class OnRouteSelectionEvent extends Event {

    public final Bundle data;

    public OnRouteSelectionEvent(Bundle data) {
        this.data = data;
    }
}
