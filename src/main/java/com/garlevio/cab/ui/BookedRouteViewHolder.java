/*
 * The fields are package-private and set once per inflated row. getView rebinds them on every call
 * whose item and route are non-null.
 */
package com.garlevio.cab.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Child views of one booked-ride row, kept in the row's tag by BookedRoutesAdapter.
 */
class BookedRouteViewHolder {
    TextView departTimeText;
    TextView destinationText;
    TextView nameText;
    TextView prizeText;
    TextView recurringText;
    RatingBar ratingBar;
    TextView seatsText;
    TextView sourceText;
    ImageView userImage;

}
