/*
 * Item-click handler for the bookings list. It reads the tapped notification from the fragment's
 * adapter, puts it into a Bundle as a Parcelable and asks Navigator to open the driver-request
 * screen with that bundle.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.util.Navigator;

/**
 * Opens the detail screen for a tapped booking and passes the whole item under the key "data".
 */
class BookedCabsItemClickListener implements AdapterView.OnItemClickListener {
    final BookedCabsFragment fragment;

    BookedCabsItemClickListener(BookedCabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();

        // The position indexes the adapter directly, because no header rows are added to this list.
        DriverRequestAcceptedNotification bookedCab = fragment.adapter.getItem(position);
        // The receiving screen must read the item back under the same key.
        bundle.putParcelable("data",bookedCab);
        Navigator.openDriverRequest(fragment.getActivity(),bundle);
    }
}
