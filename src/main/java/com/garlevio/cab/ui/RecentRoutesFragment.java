/*
 * Shows the user's posted routes in a list that sits inside a swipe-refresh layout and a
 * multi-state view. The adapter is made once in onCreate. The views are found in onViewCreated,
 * which then starts the first load. Each load builds a RecentRoutesCallback that writes the result
 * into these fields, and RecentRoutesRefreshListener sends swipes back to loadRoutes. Row taps are
 * handled here, while taps on a row's image or message button go to the adapter's own listener.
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
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.MultiStateView;

import java.util.Objects;

/**
 * Lists the user's posted routes with pull-to-refresh. Tapping a row opens booking details for
 * that route.
 */
public class RecentRoutesFragment extends EventFragment implements AdapterView.OnItemClickListener {

    /**
     * Set in onViewCreated. RecentRoutesCallback stops its spinner on every reply.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * RecentRoutesCallback switches it between CONTENT and EMPTY.
     */
    MultiStateView multiStateView;
    RouteListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the adapter and its items survive view recreation.
        adapter = new RouteListAdapter(getActivity());
        ScreenTracker.trackScreen("RECENT_POSTED_ROUTE_VIEW");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_routes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(R.color.darkTheme, R.color.green, R.color.orange);
        multiStateView = view.findViewById(R.id.multiStateView);
        refreshLayout.setColorScheme(R.color.darkTheme, R.color.green, R.color.orange);
        // The listener keeps this fragment and calls loadRoutes on every swipe.
        refreshLayout.setOnRefreshListener(new RecentRoutesRefreshListener(this));

        ListView listView = view.findViewById(android.R.id.list);
        // The ListView shows the empty view whenever the adapter has no items.
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        // Only whole-row taps come here. The image and the message button inside a row are handled
        // by the adapter.
        listView.setOnItemClickListener(this);
        // The first load passes false. Only a swipe refresh passes true.
        loadRoutes(false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The row item is passed under "_route", the key the other screens read.
            Route route = (Route) parent.getItemAtPosition(position);
            // A fresh Bundle on each tap, so no route from an earlier tap is carried over.
            Bundle args = new Bundle();
            args.putParcelable("_route", route);
            // The booking details screen is opened with the fragment's activity as the context.
            Navigator.openBookingDetails(getActivity(), args);
        }
    }

    /**
     * animate reaches the adapter as showLoading through RecentRoutesCallback.
     */
    void loadRoutes(boolean animate) {
        // There is no attach check here. requireNonNull throws if the inherited callbacks manager
        // is null.
        RecentRoutesCallback callback = new RecentRoutesCallback(this, Objects.requireNonNull(callbacks), animate);
        // The same callback object is passed both to apiService and to getRoutes.
        apiService(callback).getRoutes(callback);
    }


}
