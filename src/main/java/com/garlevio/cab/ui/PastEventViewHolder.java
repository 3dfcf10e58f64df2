/*
 * Holds the child views of one past-event row, so the adapter looks them up only once per inflated
 * row.
 */
package com.garlevio.cab.ui;

import android.widget.TextView;

import com.makeramen.RoundedImageView;

class PastEventViewHolder {
    TextView time;
    TextView eventName;
    TextView shared;
    TextView distance;
    TextView co2Saved;
    RoundedImageView userImage;
}
