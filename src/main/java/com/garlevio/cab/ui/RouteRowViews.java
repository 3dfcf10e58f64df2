/*
 * Plain holder for the widgets of one route entry: addresses, times, fare, seats, owner name,
 * recurrence, image, rating and message button.
 */
package com.garlevio.cab.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class RouteRowViews {
    TextView startAddress;
    TextView destination;
    TextView departTime;
    TextView returnTime;
    TextView fare;
    TextView seats;
    TextView nameView;
    TextView recurringView;
    ImageView userImageView;
    RatingBar ratingBar;
    ImageView messageButton;
}
