/*
 * Mirrors every change in the start field into the activity's shared routeData bundle and posts
 * that bundle on the event bus.
 */
package com.garlevio.cab;

import android.text.Editable;
import android.text.TextWatcher;

import com.garlevio.cab.communication.OnRouteSelectionEvent;
import com.garlevio.cab.util.EventBusHolder;

class StartPointTextWatcher implements TextWatcher {
    final TabbedActivity activity;

    StartPointTextWatcher(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Start coordinates drop to 0 on every change, so coordinates from an earlier pick never
        // pair with edited text; both field texts are refreshed for subscribers.
        activity.routeData.putDouble("start_point_lat", 0);
        activity.routeData.putDouble("start_point_long", 0);
        activity.routeData.putString("_start_point_destination", activity.startPointView.getText() + "");
        activity.routeData.putString("_end_point_destination", activity.endPointView.getText() + "");
        EventBusHolder.getInstance().post(new OnRouteSelectionEvent(activity.routeData));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
