/*
 * Copies each date the picker reports into the host fragment's startDate, so the last selection
 * wins and the Calendar object itself is kept, not a copy.
 */
package com.garlevio.cab.ui;

import com.garlevio.cab.widgets.reminderdatepicker.DateSelectedListener;

import java.util.Calendar;

class StartDateChangeListener implements DateSelectedListener {
    final PostRouteFragment host;

    StartDateChangeListener(PostRouteFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        host.startDate = calendar;
    }
}
