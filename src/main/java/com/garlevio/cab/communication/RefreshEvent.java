/*
 * Event that carries a mutable Bundle along with a refresh request.
 */
package com.garlevio.cab.communication;

import android.os.Bundle;

public class RefreshEvent extends Event {

    public Bundle bundle;

    public RefreshEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
