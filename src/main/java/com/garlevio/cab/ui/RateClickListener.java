/*
 * Opens the ratings screen for the row whose rate link was tapped. It passes the Route that
 * HistoryAdapter stored in the view's tag as "_route" and uses the adapter's context.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.view.View;

import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.Navigator;

class RateClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;

    RateClickListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Route route = (Route) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putParcelable("_route", route);
        Navigator.openRatings(adapter.context, bundle);
    }
}
