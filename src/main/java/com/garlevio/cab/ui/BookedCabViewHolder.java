/*
 * Plain holder for one booked-cab row's views. BookedCabsAdapter fills it when a row is inflated
 * and stores it in the row's tag.
 */
package com.garlevio.cab.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Caches a row's child views so getView looks them up only once per inflated row.
 */
class BookedCabViewHolder {
    TextView departTime;
    TextView source;
    TextView destination;
    TextView name;
    TextView prize;
    TextView seats;
    ImageView image;
    RatingBar ratingBar;
    TextView recurring;
}
