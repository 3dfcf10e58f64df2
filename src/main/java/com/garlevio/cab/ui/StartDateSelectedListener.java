/*
 * Keeps BookRideFragment.selectedDate equal to the last date and time the picker reports; the
 * search tap formats it as the start time.
 */
package com.garlevio.cab.ui;

import java.util.Calendar;

import com.garlevio.cab.widgets.reminderdatepicker.DateSelectedListener;

class StartDateSelectedListener implements DateSelectedListener {
    final BookRideFragment fragment;

    StartDateSelectedListener(BookRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        // Stores the picker's Calendar reference as given, without copying it.
        fragment.selectedDate = calendar;
    }
}
