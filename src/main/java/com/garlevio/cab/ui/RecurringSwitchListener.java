/*
 * Listener for the recurring-trip switch. Checking it shows the week-day selector and, for a new
 * route whose recurring tip has a stored count below 1, shows that tip. Unchecking hides the
 * selector, and prefilling an existing route shows no tip.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.garlevio.cab.util.Preferences;

class RecurringSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PostRouteFragment fragment;

    RecurringSwitchListener(PostRouteFragment postRouteFragment) {
        this.fragment = postRouteFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.fragment.weekDaysLayout.setVisibility(View.VISIBLE);
            if (Preferences.getInt(this.fragment.getActivity(), "RecurToolTip") < 1 && this.fragment.route == null) {
                this.fragment.showRecurTip();
            }
        } else {
            this.fragment.weekDaysLayout.setVisibility(View.GONE);
        }
    }
}
