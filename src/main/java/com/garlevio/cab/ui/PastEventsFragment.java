/*
 * Shows past events in a ListView that sits inside a swipe-refresh layout and a multi-state view.
 * The adapter is made once in onCreate. The views are found in onViewCreated, which then starts
 * the first load. Every load, the first one or one from a swipe, builds a PastEventsCallback that
 * writes the result back into these fields. PastEventsRefreshListener sends swipes back to
 * loadPastEvents.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlevio.cab.R;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.MultiStateView;

import java.util.Objects;

/**
 * Lists past events with the rides shared to each, with pull-to-refresh.
 */
public class PastEventsFragment extends EventFragment {

    /**
     * Set in onViewCreated. The callback switches it to CONTENT or EMPTY.
     */
    MultiStateView stateView;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    /**
     * Created in onCreate, so the same adapter and its items are attached again to a new ListView
     * after the view is recreated.
     */
    PastEventsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PastEventsAdapter(getActivity());
        ScreenTracker.trackScreen("PAST_EVENT_VIEW");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_past_event, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(R.color.darkTheme, R.color.green, R.color.orange);
        refreshLayout.setColorScheme(R.color.darkTheme, R.color.green, R.color.orange);
        // The listener keeps this fragment and calls loadPastEvents on every swipe.
        refreshLayout.setOnRefreshListener(new PastEventsRefreshListener(this));

        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);

        // The first load replaces the items and starts the spinner itself, because no pull has
        // started it.
        loadPastEvents(true, true);
    }

    /**
     * replaceExisting goes through the callback to the adapter's updateItems; showRefreshing
     * starts the spinner, which a pull has already started.
     */
    void loadPastEvents(boolean replaceExisting, boolean showRefreshing) {
        // A call made while detached does nothing: no spinner and no request.
        if (getActivity() != null) {
            if (showRefreshing) {
                refreshLayout.setRefreshing(true);
            }
            // requireNonNull throws before any request is sent if the inherited callbacks manager
            // is null.
            PastEventsCallback callback = new PastEventsCallback(this, Objects.requireNonNull(callbacks), replaceExisting);
            // The same callback object is passed both to apiService and to the request.
            apiService(callback).getPastEvents(callback);
        }
    }
}
