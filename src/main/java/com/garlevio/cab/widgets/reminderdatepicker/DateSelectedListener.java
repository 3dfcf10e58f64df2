package com.garlevio.cab.widgets.reminderdatepicker;

import java.util.Calendar;

/**
 * Told each time the date or time of a ReminderDatePicker changes.
 */
public interface DateSelectedListener {

    /**
     * Receives the picker's own Calendar, which later picks keep changing.
     */
    void onDateSelected(Calendar date);
}
