/*
 * Shows the rides that match a searched route and lets the user open one, book a cab or open the
 * routes list. Creation reads the route from the _route argument and starts a load. For an event
 * search (_event) it fetches event rides by the route's end point. Otherwise it first requests
 * driving directions, whose callback stores the distance on route and then fetches matched rides.
 * The callbacks write into stateView, adapter, the two text views and bookCabButton, which
 * onViewCreated fills in. Bus events pass through dispatchEvent to the registered handlers, and in
 * event mode a floating menu opens an event tab after it collapses.
 */
package com.garlevio.cab.ui;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.garlevio.cab.R;
import com.garlevio.cab.adapter.BaseRecyclerAdapter;
import com.garlevio.cab.communication.BookedRideEvent;
import com.garlevio.cab.communication.PhoneVerificationEvent;
import com.garlevio.cab.communication.RecyclerViewOnItemClick;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.GarlevioEvent;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.Preferences;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.MultiStateView;
import com.garlevio.cab.widgets.floatingactionbutton.FloatingActionButton;
import com.garlevio.cab.widgets.floatingactionbutton.FloatingActionsMenu;
import com.garlevio.cab.widgets.floatingactionbutton.FloatingActionsMenuButtons;

import java.util.HashMap;
import java.util.Map;

public class MatchedRidesFragment extends EventFragment implements View.OnClickListener, RecyclerViewOnItemClick {

    /**
     * The searched route: DirectionsCallback sets its distance before matched rides are requested,
     * and every request reads its points.
     */
    Route route;
    MultiStateView stateView;
    RideListAdapter adapter;
    /**
     * Set from _event. It picks event rides over directions plus matched rides on every load, and
     * it decides whether the floating menu is shown.
     */
    boolean fromEvent;
    TextView notFoundView;
    TextView noRouteView;
    LayoutRipple bookCabButton;
    FloatingActionsMenuButtons actionMenu;
    /**
     * Set true by MenuUpdateListener on expand and false by onClick before a menu-driven collapse;
     * only a false value lets a collapse run the pending action.
     */
    boolean menuExpanded = false;
    /**
     * Stays -1 until a floating menu button is tapped.
     */
    int pendingMenuAction = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here, before any view exists, so the loads started below have a list
        // to fill.
        adapter = new RideListAdapter(getActivity());
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (!args.containsKey("_route")) {
            DashLog.error("Error", "Sent data is null..should be lat & Long");
            getActivity().finish();
        }
        route = args.getParcelable("_route");
        fromEvent = args.getBoolean("_event", false);
        // Handlers are keyed by event class and reached through dispatchEvent from the onEvent
        // methods.
        registerHandler(PhoneVerificationEvent.class, new MatchedRidesPhoneVerificationRunnable(this));
        registerHandler(BookedRideEvent.class, new BookedRideEventListener(this));
        // Undone in onDestroy.
        EventBusHolder.getInstance().register(this);
        // Loads on every creation, as the adapter made above starts empty after a restore too.
        if (fromEvent) {
            loadEventRides(true);
        } else {
            loadDirections(true);
        }
        ScreenTracker.trackScreen("MATCH_RIDE_VIEW");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_matched_rides, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        notFoundView = (TextView) view.findViewById(R.id.not_found);
        noRouteView = (TextView) view.findViewById(R.id.no_view_route);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter from onCreate is attached here, so items loaded before the view existed
        // appear once it does.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        bookCabButton = (LayoutRipple) view.findViewById(R.id.book_cab);
        bookCabButton.setOnClickListener(this);
        View actions = view.findViewById(R.id.action_menu);
        // The floating menu is only shown for event searches.
        actions.setVisibility(fromEvent ? View.VISIBLE : View.GONE);
        setupFloatingButtons(view, recyclerView);
    }

    private void setupFloatingButtons(View actionsView, RecyclerView recyclerView) {
        actionMenu = (FloatingActionsMenuButtons) actionsView.findViewById(R.id.action_menu);
        // Scroll callbacks go to ScrollDirectionAdapter, whose methods are empty.
        actionMenu.attachToRecyclerView(recyclerView, new ScrollDirectionAdapter(this));
        FloatingActionButton rideAction = (FloatingActionButton) actionsView.findViewById(R.id.bookRide);
        rideAction.setOnClickListener(this);
        rideAction.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_dark));

        FloatingActionButton routeAction = (FloatingActionButton) actionsView.findViewById(R.id.postRoute);
        routeAction.setOnClickListener(this);
        routeAction.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_dark));

        actionMenu.setOnFloatingActionsMenuUpdateListener(menuUpdateListener);
        rideAction.setColorPressed(getResources().getColor(R.color.md_red_A400));
        routeAction.setColorPressed(getResources().getColor(R.color.md_red_A400));
        routeAction.setColorNormal(getResources().getColor(R.color.md_red_A200));
        rideAction.setColorNormal(getResources().getColor(R.color.md_red_A200));
        rideAction.setIconDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_book_ride_car, null));
        routeAction.setIconDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_post_route_event, null));
    }

    private FloatingActionsMenu.OnFloatingActionsMenuUpdateListener menuUpdateListener = new MenuUpdateListener(this);


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // the chosen screen is opened once the menu has collapsed
            case R.id.bookRide:
                // pendingMenuAction is the tab index later passed to openEventTab: 1 books a
                // ride, 0 posts a route. menuExpanded must be false, or the collapse listener
                // opens nothing.
                pendingMenuAction = 1;
                menuExpanded = false;
                actionMenu.collapse();
                pendingMenuAction = 1;
                break;
            case R.id.postRoute:
                pendingMenuAction = 0;
                menuExpanded = false;
                actionMenu.collapse();
                pendingMenuAction = 0;
                break;

            case R.id.book_cab:
                Bundle bundle = new Bundle();
                bundle.putParcelable("_route", route);
                // Hands the searched route to the book-cab screen, then calls close() on this one.
                Navigator.openBookCabWithExtras(getActivity(), bundle);
                close();
                break;
        }
    }

    void openEventTab(int menuSelection) {
        Navigator.openTabbed(getActivity(), menuSelection, true, getString(R.string.event));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_match_ride, menu);
        MenuItem routeMenuItem = menu.findItem(R.id.action_routes);
        View view = routeMenuItem.getActionView();
        // An action view takes the item's clicks itself, so MenuItemClickListener routes them back
        // to onOptionsItemSelected; without an action view the menu calls it directly.
        if (view != null) {
            // The tooltip keeps appearing until RecentRoutesToolTipRunnable has stored a count of at
            // least 1.
            int run = Preferences.getInt(getActivity(), "recentToolTip_1");
            if (run < 1) {
                showRecentPostedToolTip(view);
            }
            view.setOnClickListener(new MenuItemClickListener(this, routeMenuItem));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case R.id.action_routes:
                Navigator.openRoutes(getActivity());
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    private void showRecentPostedToolTip(View view) {
        // A delay of 0 still posts the runnable to the view's queue, so the tooltip runs after the
        // current pass rather than while the menu is being built.
        view.postDelayed(new RecentRoutesToolTipRunnable(this, view), 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // eventPending is set true at the end of every resume, so unless something clears it, a
        // later resume reloads the list, with directions first for a normal search.
        if (eventPending) {
            if (fromEvent) {
                loadEventRides(true);
            } else {
                loadDirections(true);
            }
        }
        eventPending = true;
    }

    /**
     * Receives the event while registered with EventBusHolder, between onCreate and onDestroy.
     */
    public void onEvent(PhoneVerificationEvent event) {
        dispatchEvent(event);
    }

    public void onEvent(BookedRideEvent event) {
        dispatchEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; after this the onEvent methods stop receiving bus
        // events.
        EventBusHolder.getInstance().unregister(this);
    }


    void loadMatchedRides(boolean loader) {
        if (getActivity() == null) return;
        // Each request gets a new callback tied to the inherited callbacks manager and carrying
        // the current loader flag.
        MatchedRidesCallback callback = new MatchedRidesCallback(this, callbacks, loader);
        apiService(callback).fetchMatchedRides(route, callback);
    }


    final void loadEventRides(boolean loader) {
        if (getActivity() == null) return;
        EventRidesCallback callback = new EventRidesCallback(this, callbacks, loader);
        GarlevioEvent eventRequest = new GarlevioEvent();
        // An event search sends only the route's end point, as the event's location.
        eventRequest.event_lat = route.end_point_lat;
        eventRequest.event_long = route.end_point_long;
        apiService(callback).fetchEventRides(eventRequest, callback);
    }

    public void loadDirections(boolean loader) {
        Map<String, String> options = new HashMap<>();
        // Points are sent as "lat,long" text: a start of 12.9 and 77.6 gives an origin of
        // 12.9,77.6.
        options.put("origin", route.start_point_lat + "," + route.start_point_long);
        options.put("destination", route.end_point_lat + "," + route.end_point_long);
        options.put("mode", "driving");
        options.put("units", "metric");
        options.put("sensor", "false");
        // The reply goes to DirectionsCallback, which calls loadMatchedRides on success.
        DirectionsCallback callback = new DirectionsCallback(this, callbacks);
        directionsService(callback).getDirection("YOUR_GOOGLE_MAPS_API_KEY", options, callback);
    }

    @Override
    public void onItemClick(int position, BaseRecyclerAdapter adapter) {
        if (this.adapter != null) {
            // The local route is the tapped item and this.route is the searched one; both are
            // sent, under _route and _searched_route.
            Route route = (Route) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("_route", route);
            bundle.putParcelable("_searched_route", this.route);
            Navigator.openBookingDetails(getActivity(), bundle);
        }
    }


}
