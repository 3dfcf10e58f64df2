/*
 * Shows one route for booking: its name, fare, recurring weekdays and a map with the route line,
 * and lets the user pick seats and days and book. onCreate needs arguments and registers for phone
 * verification events. onViewCreated reads the "_route" and "_searched_route" parcelables, binds
 * the text, requests the map and fills the seat spinner. Two directions requests run: one for the
 * route itself, whose duration sets the booking expiry, and one for the searched trip, drawn in
 * red. Drawing waits for onMapReady, and MapLoadedCallback then fits the camera to the route
 * bounds.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.BookRide.BookRideRequest;
import com.garlevio.cab.communication.PhoneVerificationEvent;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.communication.response.GMapDirections.GMapDirection;
import com.garlevio.cab.communication.response.GMapDirections.Leg;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.RideUtils;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RouteDetailFragment extends EventFragment implements View.OnClickListener, OnMapReadyCallback {

    final String tag = RouteDetailFragment.class.getSimpleName();
    /**
     * Set in onAttach; used for string lookups while binding and by SeatsSelectedListener.
     */
    Activity activity;
    /**
     * Faded in by CameraFinishCallback once the camera move ends.
     */
    LayoutRipple bookButton;
    Spinner seatsSpinner;
    private TextView routeNameView;
    TextView fareView;
    private LinearLayout weekDaysLayout, recurringLayout;
    private GoogleMap map;
    /**
     * Box around the start and end points, set by drawRoute and read by MapLoadedCallback.
     */
    LatLngBounds bounds;
    /**
     * Kept so that a redraw removes the previous route line before adding the new one.
     */
    private Polyline routePolyline;
    Route route;
    private Route searchedRoute;
    /**
     * Trip time in minutes, set by RouteDurationCallback; it stays 0 until that reply arrives and
     * feeds the booking expiry date.
     */
    int duration;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(getString(R.string.route_detail));

        findViews(view);

        // readArguments must run before bindRouteDetails and setupSeatsSpinner, which both read
        // route.
        readArguments(getArguments());
        bindRouteDetails(view);

        // The map is drawn only in onMapReady, after route has been set above.
        loadMapFragment();
        setupSeatsSpinner();
    }

    private void setupSeatsSpinner() {
        List<String> seats = new ArrayList<>();
        DashLog.debug(">>NoOfSeats", route.no_of_seats + "");
        // One entry per available seat, e.g. 3 seats give "1", "2", "3"; with 0 seats the list is
        // empty and nothing can be selected.
        for (int i = 1; i <= route.no_of_available_seats; i++) {
            seats.add(String.valueOf(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.add_car_spinner_item, seats);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        seatsSpinner.setAdapter(adapter);
        seatsSpinner.setOnItemSelectedListener(new SeatsSelectedListener(this));

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        googleMap.setBuildingsEnabled(true);
        if (this.map != null) {
            // Gestures stay off until the camera has moved to fit the route.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.setMyLocationEnabled(false);

            drawRoute(googleMap);

            // The searched trip is requested only once the map exists, because drawDirections
            // draws on it.
            if (this.searchedRoute != null) {
                requestSearchedDirections();    // draw route between searched source and destination
            }
        }
    }

    private void loadMapFragment() {
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    private void drawRoute(final GoogleMap googleMap) {
        // Without encoded route points nothing is drawn, bounds stay null and no camera move is
        // scheduled.
        if (route.route_points != null) {
            final LatLng mPlaceFrom = new LatLng(route.start_point_lat, route.start_point_long);
            final LatLng mPlaceTo = new LatLng(route.end_point_lat, route.end_point_long);
            ArrayList<LatLng> directionPoint = RideUtils.decodePolyline(route.route_points);

            BitmapDescriptor sourceIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_start);
            BitmapDescriptor destinationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_end);

            googleMap.addMarker(new MarkerOptions().position(mPlaceFrom).icon(sourceIcon));
            googleMap.addMarker(new MarkerOptions().position(mPlaceTo).icon(destinationIcon));

            //Updating path in map
            PolylineOptions rectLine = new PolylineOptions().width(10).color(
                    Color.DKGRAY);

            for (int i = 0; i < directionPoint.size(); i++) {
                rectLine.add(directionPoint.get(i));
            }

            //Adding new polyline to the map
            if (routePolyline != null) {
                routePolyline.remove();
            }
            routePolyline = googleMap.addPolyline(rectLine);

            // Bounds must be set before the map-loaded callback is registered, because that
            // callback reads them.
            bounds = buildBounds(mPlaceFrom, mPlaceTo);

            googleMap.setOnMapLoadedCallback(new MapLoadedCallback(this, googleMap));
        }
    }

    private LatLngBounds buildBounds(LatLng mPlaceFrom, LatLng mPlaceTo) {
        LatLngBounds latLngBounds = null;
        // Returns null if either point is null.
        if (mPlaceFrom != null && mPlaceTo != null) {
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(mPlaceFrom).include(mPlaceTo);
            latLngBounds = builder.build();
        }
        return latLngBounds;
    }

    /**
     * Asks the directions service for a driving route between the searched start and end;
     * RouteDirectionsCallback draws the reply.
     */
    public void requestSearchedDirections() {
        Map<String, String> param = new HashMap<>();
        param.put("origin", this.searchedRoute.start_point_lat + "," + this.searchedRoute.start_point_long);
        param.put("destination", this.searchedRoute.end_point_lat + "," + this.searchedRoute.end_point_long);
        param.put("mode", "driving");
        param.put("units", "metric");
        param.put("sensor", "false");

        RouteDirectionsCallback callback = new RouteDirectionsCallback(this, Objects.requireNonNull(callbacks));
        directionsService(callback).getDirection("YOUR_GOOGLE_API_KEY", param, callback);
    }

    /**
     * Same query for the route's own ends; RouteDurationCallback only stores the trip duration.
     */
    public void requestDirections(Route route) {
        Map<String, String> param = new HashMap<>();
        param.put("origin", route.start_point_lat + "," + route.start_point_long);
        param.put("destination", route.end_point_lat + "," + route.end_point_long);
        param.put("mode", "driving");
        param.put("units", "metric");
        param.put("sensor", "false");

        RouteDurationCallback callback = new RouteDurationCallback(this, Objects.requireNonNull(callbacks));
        directionsService(callback).getDirection("YOUR_GOOGLE_API_KEY", param, callback);
    }

    void drawDirections(GMapDirections response) {
        // Uses only the first route and its first leg; the leg's start and end get green and black
        // markers.
        GMapDirection gMapDirection = response.routes.get(0);
        if (this.map != null) {
            PolylineOptions rectLine = new PolylineOptions().width(14).color(Color.RED);

            ArrayList<LatLng> directionPoint = RideUtils.decodePolyline(gMapDirection.overviewPolyline.points);
            for (int i = 0; i < directionPoint.size(); i++) {
                rectLine.add(directionPoint.get(i));
            }

            final Leg leg = gMapDirection.legs.get(0);
            LatLng mPlaceFrom = new LatLng(leg.start_location.lat, leg.start_location.lng);
            LatLng mPlaceTo = new LatLng(leg.end_location.lat, leg.end_location.lng);

            this.map.addPolyline(rectLine);
            addMarkers(this.map, mPlaceFrom, mPlaceTo);
        }
    }

    private void addMarkers(GoogleMap googleMap, LatLng mPlaceFrom, LatLng mPlaceTo) {
        BitmapDescriptor sourceIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_green_icon);
        BitmapDescriptor destinationIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_black_icon);
        googleMap.addMarker(new MarkerOptions().position(mPlaceFrom).icon(sourceIcon));
        googleMap.addMarker(new MarkerOptions().position(mPlaceTo).icon(destinationIcon));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void bindRouteDetails(View view) {
        routeNameView.setText(String.format(getString(R.string.source_to_destination), StringUtils.firstPart(route.route_source), StringUtils.firstPart(route.route_destination)));
        // Shows fare, seats and distance to two decimals, e.g. a distance of 12.3456 shows as
        // "12.35".
        fareView.setText(String.format(this.activity.getString(R.string.distance_and_rupees_label), route.route_fare, route.no_of_seats, String.format("%.2f", route.distance)));

        recurringLayout = (LinearLayout) view.findViewById(R.id.layout_recurring);
        // Day toggles appear only for recurring routes.
        recurringLayout.setVisibility(route.recurring ? View.VISIBLE : View.GONE);
        if (recurringLayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < weekDaysLayout.getChildCount(); i++) {
                weekDaysLayout.getChildAt(i).setSelected(route.user_booked_days.get(i));
                weekDaysLayout.getChildAt(i).setSelected(route.weekDays.get(i));

                // A day can be chosen only if the route runs that day and the user hasn't booked
                // it; such days start selected, and all others are unselected and can't be tapped.
                if (route.weekDays.get(i) && !route.user_booked_days.get(i)) {
                    weekDaysLayout.getChildAt(i).setSelected(true);
                    weekDaysLayout.getChildAt(i).setClickable(true);
                } else {
                    weekDaysLayout.getChildAt(i).setSelected(false);
                    weekDaysLayout.getChildAt(i).setClickable(false);
                }

            }
        }
    }

    private void findViews(View view) {
        this.routeNameView = (TextView) view.findViewById(R.id.tv_route_name);
        this.fareView = (TextView) view.findViewById(R.id.tv_route_fair);
        this.bookButton = (LayoutRipple) view.findViewById(R.id.book_a_route);
        this.bookButton.setOnClickListener(this);
        this.seatsSpinner = (Spinner) view.findViewById(R.id.numberOfSeats);
        weekDaysLayout = (LinearLayout) view.findViewById(R.id.layout_weekDays);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the hosting activity is finished.
        if (getArguments() == null) {
            DashLog.error("Error", "Sent data is null..should be lat & Long");
            getActivity().finish();
        }

        // Phone verification events are handled by RouteDetailPhoneVerificationRunnable.
        registerHandler(PhoneVerificationEvent.class, new RouteDetailPhoneVerificationRunnable(this));

        // The bus delivers PhoneVerificationEvent to onEvent, which forwards it to the handler
        // registered above.
        EventBusHolder.getInstance().register(this);
        ScreenTracker.trackScreen("ROUTE_DETAIL_VIEW");
    }

    /**
     * Called by the event bus; dispatchEvent runs the handler registered for this event class.
     */
    public void onEvent(PhoneVerificationEvent event) {
        dispatchEvent(event);
    }

    private void readArguments(Bundle args) {
        this.route = args.getParcelable("_route");
        this.searchedRoute = args.getParcelable("_searched_route");
        DashLog.debug(">>Route", route.toString());

        if (this.route != null) {
            requestDirections(route);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_a_route:
                // Books only once the login and verification check passes.
                if (RideUtils.checkLoginAndVerification(getActivity(), "you can book a ride"))
                    bookRoute();

                break;
        }
    }

    private void bookRoute() {
        // No seat is left to choose: "0 seats available".
        if (seatsSpinner.getSelectedItem() == null) {
            Garlevio.showToast(getString(R.string.seats_available, 0, "s"));
            return;
        }
        BookRideRequest request = new BookRideRequest();
        request.route_id = route.id;
        // Spinner entries are seat numbers as text, so the chosen entry parses back to a seat
        // count.
        request.no_of_seats = Integer.valueOf(seatsSpinner.getSelectedItem().toString());
        boolean isValid = false;
        // For a recurring route, weekDays copies each day view's selection in order.
        if (recurringLayout.getVisibility() == View.VISIBLE) {
            request.weekDays = new ArrayList<>();
            for (int i = 0; i < weekDaysLayout.getChildCount(); i++) {
                request.weekDays.add(weekDaysLayout.getChildAt(i).isSelected());
                if (weekDaysLayout.getChildAt(i).isSelected())
                    isValid = true;
            }
        }
        // no day selected: mark the searched or current day of the week
        if (!isValid) {
            try {
                // The index comes from the searched trip's start time, or from today if there was
                // no search; an index outside the list is caught and logged, and no day gets
                // marked.
                int index = searchedRoute != null ? DateFormatHelper.getDayOfWeek(searchedRoute.start_time) : DateFormatHelper.getCurrentDayOfWeek();
                request.weekDays.set(index, true);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        // Expiry is derived from the route start time and the trip duration in minutes.
        request.expiration_date = DateFormatHelper.getExpiryDate(route.start_time, duration);
        // The request is skipped if the fragment is no longer attached.
        if (getActivity() != null) {
            ProgressDialogFragment.show(getActivity());
            BookRideCallback callback = new BookRideCallback(this, Objects.requireNonNull(callbacks));
            apiService(callback).bookRide(request, callback);
        }
    }
}
