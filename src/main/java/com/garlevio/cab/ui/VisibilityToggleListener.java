/*
 * Shows BookCabFragment's waiting-hour container while the bound toggle is checked and hides it as
 * GONE, taking no space, while unchecked. Unlike the leg listener, it leaves fare and leg details
 * untouched.
 */
package com.garlevio.cab.ui;

import android.view.View;
import android.widget.CompoundButton;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {

    final BookCabFragment owner;

    VisibilityToggleListener(BookCabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        owner.waitingHourContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);

    }
}
