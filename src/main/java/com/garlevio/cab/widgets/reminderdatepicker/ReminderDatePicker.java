/*
 * One Calendar holds the selection. Both dialogs write into it and then go through
 * selectionChanged, which redraws the two labels and passes that same Calendar to the listener.
 * The format setters only redraw and do not notify, and the flags are read each time the date
 * dialog opens. A call to setSelectedDate from code notifies just like a dialog pick.
 */
package com.garlevio.cab.widgets.reminderdatepicker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and a time. Shows the selected date and time side by side; a tap on either opens
 * the matching dialog. Starts at the current date and time.
 */
public class ReminderDatePicker extends LinearLayout implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Flag bit: dates before today cannot be picked in the dialog.
     */
    private static final int FLAG_NO_PAST_DATES = 4;

    /**
     * Picks change only the date, hour and minute, so seconds and milliseconds keep the values
     * from when the picker was made.
     */
    private final Calendar selectedDate = Calendar.getInstance();
    private final TextView dateView;
    private final TextView timeView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private int flags;
    private DateSelectedListener listener;

    public ReminderDatePicker(Context context) {
        this(context, null);
    }

    public ReminderDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dateView = new TextView(context);
        timeView = new TextView(context);
        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        // Width 0 with weight 1 on both labels splits the row in half.
        addView(dateView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(timeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Shows the start values without telling any listener, since none is set yet.
        showSelection();
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
        showSelection();
    }

    /**
     * An "H" in the pattern also makes the time dialog use the 24-hour clock.
     */
    public void setTimeFormat(SimpleDateFormat timeFormat) {
        this.timeFormat = timeFormat;
        showSelection();
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Sets the selected year, zero-based month and day of month; the time of day is kept.
     */
    public void setSelectedDate(int year, int month, int dayOfMonth) {
        // Month 0 is January; Calendar.set with three fields leaves hour and minute as they were.
        selectedDate.set(year, month, dayOfMonth);
        selectionChanged();
    }

    /**
     * The picker's own Calendar, not a copy.
     */
    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public void setOnDateSelectedListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == dateView) {
            DatePickerDialog dialog = new DatePickerDialog(getContext(), this, selectedDate.get(Calendar.YEAR),
                    selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
            if ((flags & FLAG_NO_PAST_DATES) != 0) {
                // The lower limit is one second before the dialog opens.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
            dialog.show();
        } else {
            new TimePickerDialog(getContext(), this, selectedDate.get(Calendar.HOUR_OF_DAY),
                    selectedDate.get(Calendar.MINUTE), timeFormat.toPattern().indexOf('H') >= 0).show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Goes through setSelectedDate, so a pick and a call from code update and notify the same
        // way.
        setSelectedDate(year, month, dayOfMonth);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selectedDate.set(Calendar.MINUTE, minute);
        // The date part is kept, so a time pick alone still sends the full date.
        selectionChanged();
    }

    private void selectionChanged() {
        showSelection();
        if (listener != null) {
            // The live Calendar, so a listener that keeps it also sees later picks.
            listener.onDateSelected(selectedDate);
        }
    }

    private void showSelection() {
        // Both labels format the same instant.
        dateView.setText(dateFormat.format(selectedDate.getTime()));
        timeView.setText(timeFormat.format(selectedDate.getTime()));
    }
}
