/*
 * Shows BookRideFragment's week-day row while the recurring switch is on and removes it from the
 * layout while off. It changes only visibility; the selected days are read at search time.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.CompoundButton;

class RecurringCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BookRideFragment fragment;

    RecurringCheckedListener(BookRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fragment.weekDaysLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.weekDaysLayout.setVisibility(View.GONE);
        }
    }
}
