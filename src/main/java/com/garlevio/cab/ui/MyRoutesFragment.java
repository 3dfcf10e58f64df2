/*
 * The fragment owns the adapter, refresh layout, state view and swipe listener, and its callbacks
 * and listeners reach these through package access. The adapter is made in onAttach and the views
 * in onViewCreated, which ends by starting the first load through MyRoutesCallback.
 * Pull-to-refresh goes to RouteSwipeRefreshListener and RefreshEvent to RouteRefreshEventRunnable.
 * Bus registration happens in onCreate and is undone in onDestroy, which also detaches the swipe
 * callbacks.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlevio.cab.R;
import com.garlevio.cab.communication.RefreshEvent;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.MultiStateView;
import com.garlevio.cab.widgets.SwipeCallbacks;
import com.garlevio.cab.widgets.SwipeDirection;
import com.garlevio.cab.widgets.SwipeToDismissTouchListener;
import com.garlevio.cab.widgets.UndoMode;

import java.util.Objects;

/**
 * Shows the user's own routes. Swiping a row toward the start removes it locally with one undo,
 * and the server delete runs after that. A tap opens the route for editing on the offer tab.
 */
public class MyRoutesFragment extends EventFragment implements AdapterView.OnItemClickListener {
    MyRoutesAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    MultiStateView multiStateView;
    SwipeToDismissTouchListener swipeToDismiss;
    /**
     * Created with the fragment itself, before any view exists, then handed to the touch listener
     * in onViewCreated.
     */
    private SwipeCallbacks swipeListener = new RouteSwipeCallbacks(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler(RefreshEvent.class, new RouteRefreshEventRunnable(this));
        EventBusHolder.getInstance().register(this);
        ScreenTracker.trackScreen("MY_ROUTE_VIEW");
    }

    public void onEvent(RefreshEvent event) {
        dispatchEvent(event);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Made on attach, so it already exists when onViewCreated binds it to the list.
        adapter = new MyRoutesAdapter(getActivity(), this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_routes, container, false);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        // swipeToDismiss is set only in onViewCreated, so this step needs a view to have been
        // created; it clears the touch listener's reference to the swipe callbacks.
        swipeToDismiss.callbacks = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(R.color.darkTheme, R.color.green, R.color.orange);
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        refreshLayout.setColorScheme(R.color.darkTheme, R.color.green, R.color.orange);
        refreshLayout.setOnRefreshListener(new RouteSwipeRefreshListener(this));
        ListView routeListView = (ListView) view.findViewById(android.R.id.list);
        routeListView.setAdapter(adapter);
        routeListView.setOnItemClickListener(this);
        swipeToDismiss = new SwipeToDismissTouchListener(routeListView, swipeListener, UndoMode.SINGLE_UNDO);
        swipeToDismiss.setSwipeDirection(SwipeDirection.START);
        // Every new view loads, as the adapter made on attach starts empty after a restore too.
        loadRoutes(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped Route goes to the tabbed route screen with tab index 0 and the rideShare
        // string as title.
        Navigator.openTabbedRoute(getActivity(), 0, false, getString(R.string.rideShare), (Route) parent.getItemAtPosition(position));
    }

    /**
     * reload reaches the adapter's updateItems as MyRoutesCallback.forceReload; the first load
     * from onViewCreated passes false.
     */
    void loadRoutes(boolean reload) {
        MyRoutesCallback callback = new MyRoutesCallback(this, Objects.requireNonNull(this.callbacks), reload);
        apiService(callback).getMyRoutes(callback);
    }


    /**
     * Sends the server delete for one route id, and DeleteRouteCallback handles the reply.
     */
    protected void deleteRoute(long routeId) {
        DeleteRouteCallback callback = new DeleteRouteCallback(this, Objects.requireNonNull(callbacks));
        apiService(callback).deleteRoute(routeId, callback);
    }
}
