/*
 * Lists upcoming events with pull-to-refresh, and uses a MultiStateView for the content and empty
 * states. The adapter is created in onCreate. onViewCreated wires the views and starts the first
 * load; UpcomingRefreshListener starts later ones, both with force set to true. Results return
 * through UpcomingEventsCallback, which writes to multiStateView, refreshLayout and eventsAdapter
 * directly, so all three must be set before loadEvents is called. Tapping an event builds a Route
 * ending at the event's coordinates and goes on to the next screen through Navigator.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.GarlevioEvent;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.MultiStateView;

import java.util.Objects;

public class UpcomingEventsFragment extends EventFragment implements AdapterView.OnItemClickListener {

    /**
     * These three fields are package-private so UpcomingEventsCallback can update them.
     */
    MultiStateView multiStateView;
    SwipeRefreshLayout refreshLayout;
    UpcomingEventsAdapter eventsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so a recreated view reattaches the same adapter in
        // onViewCreated.
        eventsAdapter = new UpcomingEventsAdapter(getActivity());
        ScreenTracker.trackScreen("UPCOMING_EVENT_VIEW");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upcoming_event, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(R.color.darkTheme, R.color.green, R.color.orange);
        refreshLayout.setColorScheme(R.color.darkTheme, R.color.green, R.color.orange);
        refreshLayout.setOnRefreshListener(new UpcomingRefreshListener(this));

        final ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(eventsAdapter);


        // Runs on every view creation, so a view that is rebuilt, for example when returning from
        // the back stack, reloads the list.
        loadEvents(true);
    }



    /**
     * Does nothing while detached. requireNonNull throws here if callbacks is missing,
     * before any request is sent. force travels through the callback to the adapter's updateItems.
     */
    void loadEvents(boolean force) {
        if (getActivity() != null) {
            UpcomingEventsCallback callback = new UpcomingEventsCallback(this, Objects.requireNonNull(callbacks), force);
            apiService(callback).getUpComingEvent(callback);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GarlevioEvent event = (GarlevioEvent) parent.getItemAtPosition(position);
        // A null item at the tapped position does nothing.
        if (event != null) {
            final Route route = new Route();
            // Only the end point is set; the start fields keep Route's defaults.
            route.end_point_lat = event.latitude;
            route.end_point_long = event.longitude;
            boolean isFull = "withOutRideShare".equals("full");
            if (isFull) {
                Navigator.openMatchedRides(getActivity(), route, true);
            } else {
                Navigator.openBookCab(getActivity());
            }
        }

    }
}
