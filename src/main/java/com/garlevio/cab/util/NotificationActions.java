package com.garlevio.cab.util;

import com.garlevio.cab.Garlevio;

public final class NotificationActions {

    /**
     * Built from Garlevio.getActionPrefix() when the class loads. Senders and receivers must use
     * these constants, not copied literals.
     */
    public static final String RECEIVE_ACTION = Garlevio.getActionPrefix() + "_internal_notification_receive";

    public static final String REQUEST_HANDLING_ACTION = Garlevio.getActionPrefix() + "_internal_notification_request_handling";
}
