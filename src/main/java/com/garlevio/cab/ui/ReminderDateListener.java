/*
 * Stores each date picked in the reminder date picker as BookCabFragment's calendar, replacing the
 * previous value; the Calendar reference itself is kept, not copied.
 */
package com.garlevio.cab.ui;

import java.util.Calendar;

import com.garlevio.cab.widgets.reminderdatepicker.DateSelectedListener;

class ReminderDateListener implements DateSelectedListener {

    final BookCabFragment owner;

    ReminderDateListener(BookCabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSelected(Calendar date) {

        owner.calendar = date;
    }
}
