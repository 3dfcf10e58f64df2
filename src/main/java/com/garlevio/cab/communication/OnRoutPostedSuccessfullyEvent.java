/*
 * Event carrying a Bundle after a route posts; its field stays mutable.
 */
package com.garlevio.cab.communication;

import android.os.Bundle;

public class OnRoutPostedSuccessfullyEvent extends Event {
    public Bundle data;

    public OnRoutPostedSuccessfullyEvent(Bundle data) {
        this.data = data;
    }
}
