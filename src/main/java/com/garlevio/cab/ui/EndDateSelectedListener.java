/*
 * Copies each date picked in the end-date picker into PickAndDropFragment.endDate, which
 * submitRoute later formats as the request's end_time.
 */
package com.garlevio.cab.ui;

import java.util.Calendar;

import com.garlevio.cab.widgets.reminderdatepicker.DateSelectedListener;

class EndDateSelectedListener implements DateSelectedListener {
    final PickAndDropFragment fragment;

    EndDateSelectedListener(PickAndDropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        fragment.endDate = calendar;
    }
}
