/*
 * Event that reports, through a final flag, whether a route has been reviewed.
 */
package com.garlevio.cab.communication;

public class RouteReviewedEvent extends Event{
    public final boolean isReviewed;

    public RouteReviewedEvent(boolean reviewed) {
        isReviewed = reviewed;
    }
}
