/*
 * Shows the user's booked rides in a list with swipe-to-refresh and a multi-state view. Loads are
 * started on view creation, on every resume, on a pull gesture and on RefreshEvent posts from the
 * event bus. Each load builds a BookingsCallback, which writes the result back into this
 * fragment's adapter, multiStateView and refreshLayout fields. The adapter is created in onAttach,
 * before the view exists, so it is ready when the list is wired up.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.RefreshEvent;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.MultiStateView;

import java.util.Objects;

public class MyBookingFragment extends EventFragment implements View.OnClickListener {
    BookedRoutesAdapter adapter;
    MultiStateView multiStateView;
    SwipeRefreshLayout refreshLayout;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RefreshEvent instances handed to dispatchEvent are routed to this runnable, which forces
        // a reload.
        registerHandler(RefreshEvent.class, new BookingRefreshEventRunnable(this));
        // This registration is paired with unregister in onDestroy, and onEvent receives bus posts
        // between the two.
        EventBusHolder.getInstance().register(this);
        ScreenTracker.trackScreen("MY_BOOKING_VIEW");
    }

    public void onEvent(RefreshEvent event) {
        dispatchEvent(event);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        adapter = new BookedRoutesAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_booking, container, false);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        // The request is only started here; refreshLayout is assigned just below and is read by
        // the callback when the reply comes back.
        loadBookings(true);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(R.color.darkTheme, R.color.green, R.color.orange);
        refreshLayout.setColorScheme(R.color.darkTheme, R.color.green, R.color.orange);
        refreshLayout.setOnRefreshListener(new BookingSwipeRefreshListener(this));
        ((ListView) view.findViewById(android.R.id.list)).setAdapter(this.adapter);
    }


    public void onResume() {
        super.onResume();
        // Reloads on each resume, so returning from another screen shows current bookings. On
        // first display this runs after onViewCreated, so two requests are made.
        loadBookings(true);

    }

    /**
     * Acts as the click listener on the empty-state view that BookingsCallback sets up, and opens
     * the tabbed screen at index 1.
     */
    public void onClick(View v) {
        Navigator.openTabbed(getActivity(), 1, false, getString(R.string.app_name));
    }

    void loadBookings(boolean reload) {
        // A null callbacks throws NullPointerException before any request is made; the reload flag
        // is passed on to the adapter's updateItems.
        BookingsCallback callback = new BookingsCallback(this, Objects.requireNonNull(this.callbacks), reload);
        apiService(callback).getBookedRides(callback);
    }


}
