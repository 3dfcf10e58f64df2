/*
 * Copies each date the picker reports into the host fragment's returnDate, so the last selection
 * wins and the Calendar object itself is kept.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.widgets.reminderdatepicker.DateSelectedListener;

import java.util.Calendar;

class EndDateChangeListener implements DateSelectedListener {
    final PostRouteFragment host;

    EndDateChangeListener(PostRouteFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        host.returnDate = calendar;
    }
}
