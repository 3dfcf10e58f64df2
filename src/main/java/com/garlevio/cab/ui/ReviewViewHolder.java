package com.garlevio.cab.ui;

import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

/**
 * Caches one review row's views, so ReviewsAdapter looks them up only once per inflated row.
 */
class ReviewViewHolder {
    TextView nameView;
    TextView reviewView;
    RoundedImageView photoView;
    RatingBar ratingBar;
}
