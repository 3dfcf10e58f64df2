/*
 * Holds the four views of one upcoming-event row for reuse.
 */
package com.garlevio.cab.ui;

import android.widget.ImageView;
import android.widget.TextView;

class EventViewHolder {
    TextView time;
    TextView eventName;
    TextView viewRides;
    ImageView eventImage;
}
