/*
 * Caches the views of one row_history row; HistoryAdapter fills it on first inflate and keeps it
 * in the row's tag for reuse.
 */
package com.garlevio.cab.ui;

import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

class HistoryRowHolder {
    TextView sourceView;
    TextView reviewUserView;
    TextView nameView;
    TextView destinationView;
    TextView dateView;
    TextView indicatorView;
    RoundedImageView userImageView;
    RatingBar ratingBar;
}
