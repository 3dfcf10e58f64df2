/*
 * Passes every date chosen in the reminder date picker to PickAndDropFragment, overwriting the one
 * before.
 */
package com.garlevio.cab.ui;

import java.util.Calendar;

import com.garlevio.cab.widgets.reminderdatepicker.DateSelectedListener;

/**
 * Keeps the fragment's start time in step with the picker; submitRoute reads it.
 */
class PickAndDropStartDateListener implements DateSelectedListener {
    final PickAndDropFragment fragment;

    PickAndDropStartDateListener(PickAndDropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        // The Calendar reference itself is stored, not a copy.
        fragment.startDate = calendar;
    }
}
