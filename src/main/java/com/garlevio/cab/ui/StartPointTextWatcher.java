/*
 * TextWatcher for PickAndDropFragment's start field. Only afterTextChanged acts, once per change,
 * and that includes programmatic setText calls.
 */
package com.garlevio.cab.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.gms.maps.model.LatLng;

/**
 * Any edit drops the picked start coordinate, so validateInput asks for a new pick.
 */
class StartPointTextWatcher implements TextWatcher {
    final PickAndDropFragment fragment;

    StartPointTextWatcher(PickAndDropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Replaced with (0, 0) rather than set to null, so startLatLng still holds an object after
        // any edit.
        fragment.startLatLng = new LatLng(0, 0);
    }
}
