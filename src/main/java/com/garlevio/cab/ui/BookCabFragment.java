/*
 * Runs a cab booking screen: the user sets a start and end address, and the fragment asks a
 * directions service for the forward and return routes, draws the forward route on a map, and
 * shows time, distance and a fare range before sending a booking. Coordinates come from route
 * arguments in loadRoute or from an OnLocationAddressEvent for the current address. Each route
 * request answers asynchronously. The forward answer goes through drawRoute and showLegDetails,
 * and the return answer through showDirections. Both fill the shared distance, time, polyline and
 * fare fields that submitBooking copies into a CabBooking. Editing either address zeroes its
 * coordinate and hides the bottom panel, which keeps validateBooking failing until the panel is
 * visible again.
 */
package com.garlevio.cab.ui;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.CallbacksManager;
import com.garlevio.cab.communication.Event;
import com.garlevio.cab.communication.EventRunnable;
import com.garlevio.cab.communication.OnFinishEvent;
import com.garlevio.cab.communication.OnLocationAddressEvent;
import com.garlevio.cab.communication.PhoneVerificationEvent;
import com.garlevio.cab.communication.response.CabBooking;
import com.garlevio.cab.communication.response.CabFare;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.communication.response.GMapDirections.Leg;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.LocationService;
import com.garlevio.cab.util.LocationUpdateListener;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.widgets.reminderdatepicker.ReminderDatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookCabFragment extends EventFragment implements View.OnClickListener,
        OnMapReadyCallback, LocationUpdateListener {

    /**
     * Copied unchanged into admin_calculated_fare by submitBooking.
     */
    boolean adminCalculatedFare = false;
    View waitingHourContainer;
    /**
     * Booking start time. setupDatePicker sets it to the current time when it is still null, and
     * submitBooking formats it as start_time.
     */
    Calendar calendar;

    AutoCompleteTextView startPoint;

    AutoCompleteTextView endPoint;

    private ImageView arrowImage;

    TextView detailText;

    LinearLayout bottomLayout;

    private Spinner waitingHourSpinner;

    private SupportMapFragment mapFragment;

    /**
     * Any change to the start text resets sourceLatLng to (0,0) and hides the bottom panel. That
     * includes setText from setSourceText once this watcher is attached. validateBooking then
     * rejects the booking until new coordinates are set and the panel is visible.
     */
    TextWatcher sourceWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            sourceLatLng = new LatLng(0.0d, 0.0d);
            bottomLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Mirrors sourceWatcher for the destination: any text change zeroes destinationLatLng and
     * hides the bottom panel.
     */
    TextWatcher destinationWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            destinationLatLng = new LatLng(0.0d, 0.0d);
            bottomLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Set at the end of drawRoute. From then on, onResume and onMapAvailable stop moving the
     * camera to the current location and stop starting a geocode.
     */
    private boolean routeDrawn = false;
    private View timeLayout;
    private SwitchCompat roundTripSwitch;
    private LinearLayout roundTripLayout;

    private Polyline routePolyline;

    /**
     * (0,0) marks a start that has not been chosen. validateBooking tests each coordinate with
     * isNonZero.
     */
    LatLng sourceLatLng = new LatLng(0.0d, 0.0d);

    GoogleMap googleMap;
    private Location currentLocation;
    private TextView minutesView;
    private TextView prizeView;
    private TextView distanceView;
    LayoutRipple bookCabButton;
    private TextView minutesLabel;
    private TextView distanceLabel;

    LatLng destinationLatLng = new LatLng(0.0d, 0.0d);

    /**
     * Stays -1 until calculateFare runs. updateFareText shows a value of 1 or less as a bare
     * number, with no range.
     */
    private int fare = -1;
    /**
     * Forward distance from parseDistanceKm. returnDistance is added to it only while the
     * round-trip switch is on.
     */
    private float distance = 0.0f;

    private float returnDistance = 0.0f;
    /**
     * tripMinutes and returnMinutes are the numbers shown on screen. tripTime and returnTripTime
     * come from the duration in seconds through secondsToMinutes, and they go into the booking and
     * its expiry times.
     */
    private int tripMinutes = 0;
    private int returnMinutes = 0;
    private int tripTime = 0;
    private int returnTripTime = 0;
    /**
     * sourceRoutePoints holds the encoded polyline of the return route, set in showDirections.
     * destinationRoutePoints holds the forward route, set in drawRoute. submitBooking sends them
     * as destination_to_source_points and source_to_destination_points.
     */
    private String sourceRoutePoints;
    private String destinationRoutePoints;

    private LocationService locationTracker;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the keyboard hidden when the screen opens. onClick shows it only when an address
        // field is tapped.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        registerHandler(OnLocationAddressEvent.class, new EventRunnable() {
            public void run(Event e) {
                Bundle data = ((OnLocationAddressEvent) e).data;
                setSourceText(data.getString("location_address"));
                // setSourceText fires sourceWatcher once the watchers are attached, and the
                // watcher zeroes sourceLatLng. Assigning the coordinates after the text is what
                // keeps them.
                sourceLatLng = new LatLng(data.getDouble("latitude"), data.getDouble("longitude"));
                // While no destination is chosen, destinationLatLng is still (0,0), so both
                // requests go out with a zero end point.
                requestRoute(sourceLatLng.latitude,
                        sourceLatLng.longitude,
                        destinationLatLng.latitude,
                        destinationLatLng.longitude,
                        "driving", true);
                // Return direction, with drawRoute false, so its answer goes to showDirections
                // instead of being drawn.
                requestRoute(destinationLatLng.latitude,
                        destinationLatLng.longitude,
                        sourceLatLng.latitude,
                        sourceLatLng.longitude,
                        "driving", false);
            }
        });

        registerHandler(PhoneVerificationEvent.class, new BookCabPhoneVerificationRunnable(this));

        // Lets the onEvent methods below receive bus events. onDestroy unregisters to match.
        EventBusHolder.getInstance().register(this);
        // This fragment is the update listener, but onLocationChanged is empty. Location is read
        // by calling getLocation in onViewCreated, onMapAvailable and onResume.
        locationTracker = new LocationService(getActivity(), this);

        // Track the view
        ScreenTracker.trackScreen("BOOK_CAB_VIEW");
    }

    /**
     * An OnFinishEvent closes this screen.
     */
    public void onEvent(OnFinishEvent e) {
        this.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_cab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupMap();

        bookCabButton = (LayoutRipple) view.findViewById(R.id.book_cab);
        setupAutoComplete(view);
        bindViews(view);

        this.currentLocation = locationTracker.getLocation();
        // Load the route passed in the arguments on first creation
        if (bundle == null) {
            // loadRoute is also where the text watchers get attached, so attaching happens only on
            // this first-creation path.
            loadRoute();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * If arguments exist, they must hold a Route under "_route". Without one, route is null and
     * the first field read throws.
     */
    private void loadRoute() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Route route = bundle.getParcelable("_route");
            sourceLatLng =
                    new LatLng(route.start_point_lat, route.start_point_long);
            destinationLatLng =
                    new LatLng(route.end_point_lat,
                            route.end_point_long);
            // The texts are set before the watchers are attached further down, so these setText
            // calls do not zero the coordinates just assigned.
            setSourceText(route.route_source);
            setDestinationText(route.route_destination);
            // Forward route, which is drawn.
            requestRoute(sourceLatLng.latitude,
                    sourceLatLng.longitude,
                    destinationLatLng.latitude,
                    destinationLatLng.longitude,
                    "driving", true);
            // Return route, which only updates return distance, time and fare.
            requestRoute(destinationLatLng.latitude,
                    destinationLatLng.longitude,
                    sourceLatLng.latitude,
                    sourceLatLng.longitude,
                    "driving", false);

        }
        startPoint.addTextChangedListener(sourceWatcher);
        endPoint.addTextChangedListener(destinationWatcher);
    }

    private void bindViews(View view) {
        waitingHourContainer = view.findViewById(R.id.waitingHourContainer);
        roundTripSwitch = (SwitchCompat) view.findViewById(R.id.switch_return);
        // Initial switch listener. showLegDetails replaces it with a LegCheckListener once a
        // forward leg arrives.
        roundTripSwitch.setOnCheckedChangeListener(new VisibilityToggleListener(this));
        timeLayout = view.findViewById(R.id.timeLayout);
        roundTripLayout = (LinearLayout) view.findViewById(R.id.roundTripLayout);

        arrowImage = (ImageView) view.findViewById(R.id.arrow);
        // -90 is the rotation expandView sets, so the arrow starts in the expanded state.
        // collapseView uses 90.
        arrowImage.setRotation(-90.0f);
        view.findViewById(R.id.moreDetail).setOnClickListener(this);
        detailText = (TextView) view.findViewById(R.id.tv_detail);

        minutesView = (TextView) view.findViewById(R.id.minutes);
        minutesLabel = (TextView) view.findViewById(R.id.minutes_text);
        prizeView = (TextView) view.findViewById(R.id.prize);
        distanceView = (TextView) view.findViewById(R.id.distance);
        distanceLabel = (TextView) view.findViewById(R.id.distance_text);

        bottomLayout = (LinearLayout) view.findViewById(R.id.layoutBottom);

        ((LayoutRipple) view.findViewById(R.id.book_cab)).setOnClickListener(this);

        waitingHourSpinner = (Spinner) view.findViewById(R.id.waiting_hour);
        // Whenever the round-trip switch is on, the selected entry is read with Integer.parseInt,
        // so each item of R.array.waiting_hour must be an integer string.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getActivity(),
                        R.layout.waiting_hour_spinner_item,
                        getActivity().getResources().getStringArray(
                                R.array.waiting_hour));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        waitingHourSpinner.setAdapter(adapter);

        setupDatePicker(view);
    }

    private void setupDatePicker(View view) {
        // An existing calendar is kept, so a recreated view does not reset a chosen start time.
        if (calendar == null)
            calendar = Calendar.getInstance();
        ReminderDatePicker datePicker =
                (ReminderDatePicker) view.findViewById(R.id.start_date_picker);
        datePicker.setTimeFormat(com.garlevio.cab.util.DateFormatHelper.timeFormat12h);
        datePicker.setDateFormat(com.garlevio.cab.util.DateFormatHelper.dateFormatDefault);
        datePicker.setFlags(4);
        datePicker.setOnDateSelectedListener(new ReminderDateListener(this));
    }

    /**
     * Duration text is split on whitespace. The first token is the number and the second the unit
     * label, so "25 mins" gives 25 and "mins"; text that starts with an hour count, such as
     * "1 hour 5 mins", gives the whole duration in minutes. Text with fewer than two tokens makes
     * parts[1] throw.
     */
    void showLegDetails(Leg firstLeg) {
        // show leg details from the first leg
        String[] parts = firstLeg.duration.text.split("\\s+");
        // tripTime comes from the duration in seconds. tripMinutes below comes from the display
        // text.
        tripTime = com.garlevio.cab.util.RideUtils.secondsToMinutes(firstLeg.duration.value);
        try {
            tripMinutes = Integer.parseInt(parts[0]);
            if (parts[1].startsWith("hour")) {
                // "1 hour 5 mins": the whole duration in minutes, under the minutes label.
                tripMinutes = tripTime;
                parts[1] = "mins";
            }
        } catch (NumberFormatException e) {
            // Fallback when the first token is not a number: duration.value / 60, so 5400 gives
            // 90.
            tripMinutes = firstLeg.duration.value / 60;
        }
        // Example: tripMinutes 25 and returnMinutes 30 show 55 with the switch on and 25 with it
        // off.
        int minutes = roundTripSwitch.isChecked() ? tripMinutes + returnMinutes : tripMinutes;
        minutesView.setText(String.valueOf(minutes));
        minutesLabel.setText(parts[1]);

        // "12.3 km" splits into "12.3" and "km". The number shown here is replaced below by the
        // formatted total.
        parts = firstLeg.distance.text.split("\\s+");
        distanceView.setText(parts[0]);
        distanceLabel.setText(parts[1]);
        distance = com.garlevio.cab.util.RideUtils.parseDistanceKm(firstLeg.distance.text);
        float totalDistance = distance;
        if (roundTripSwitch.isChecked()) {
            // add the return distance if round trip is selected
            totalDistance += returnDistance;
        }
        // Example: distance 12.3 and returnDistance 11.9 with the switch on show "24.20". With the
        // switch off they show "12.30".
        distanceView.setText(String.format("%.2f", totalDistance));

        // Waiting hours count only for a round trip. Otherwise 0 is passed to calculateFare.
        Integer waitingHours = 0;
        if (roundTripSwitch.isChecked()) {
            String waitingHourSelected =
                    waitingHourSpinner.getSelectedItem().toString();
            waitingHours = Integer.parseInt(waitingHourSelected);
        }
        fare = com.garlevio.cab.util.RideUtils.calculateFare(getActivity(), totalDistance, waitingHours);
        updateFareText();

        // Both listeners capture this leg, so a later spinner or switch change recalculates from
        // it. Setting them replaces any earlier listeners, including the VisibilityToggleListener
        // set in bindViews.
        waitingHourSpinner.setOnItemSelectedListener(new LegSpinnerListener(this, firstLeg));
        roundTripSwitch.setOnCheckedChangeListener(new LegCheckListener(this, firstLeg));

    }

    /**
     * Shows a range 50 above the fare: 300 gives "300 - 350". A fare of 1 or less, including the
     * initial -1, is shown alone.
     */
    final void updateFareText() {
        String fareStr = "" + fare;
        if (fare > 1)
            fareStr += " - " + (fare + 50);
        prizeView.setText(fareStr);
    }

    /**
     * Follows the same distance and waiting-hour rule as showLegDetails but leaves prizeView
     * unchanged. Callers follow it with updateFareText.
     */
    final void updateFare() {
        float totalDistance = distance;
        if (roundTripSwitch.isChecked()) {
            // add the return distance if round trip is selected
            totalDistance += returnDistance;
        }
        distanceView.setText(String.format("%.2f", totalDistance));

        int waitingHours = 0;
        if (roundTripSwitch.isChecked()) {
            String waitingHourSelected =
                    waitingHourSpinner.getSelectedItem().toString();
            waitingHours = Integer.parseInt(waitingHourSelected);
        }
        fare = com.garlevio.cab.util.RideUtils.calculateFare(getActivity(), totalDistance, waitingHours);
    }

    /**
     * Sends the trimmed address texts and the coordinates narrowed to float, which keeps about
     * seven significant digits. If callbacks is null, requireNonNull throws before any request is
     * made.
     */
    private void sendFareRequest() {
        CabFare cabFare = new CabFare();
        cabFare.cab_source = startPoint.getText().toString().trim();
        cabFare.cab_destination = endPoint.getText().toString().trim();
        cabFare.sourceLat = (float) sourceLatLng.latitude;
        cabFare.sourceLong = (float) sourceLatLng.longitude;
        cabFare.destinationLat = (float) destinationLatLng.latitude;
        cabFare.destinationLong = (float) destinationLatLng.longitude;

        CabFareCallback callback =
                new CabFareCallback(this,
                        Objects.requireNonNull(callbacks));
        apiService(callback).getCabFare(cabFare, callback);
    }

    /**
     * Plays the bottom_up animation on the bottom panel. SlideAnimationListener receives its start
     * and end.
     */
    public void slideUpBottom() {
        Animation animation =
                AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        animation.setAnimationListener(new SlideAnimationListener(this));
        bottomLayout.startAnimation(animation);
    }

    /**
     * Returns 0 with the switch off. Otherwise it returns the parsed spinner entry, and a
     * non-numeric entry throws NumberFormatException.
     */
    private int getWaitingHours() {
        int waitingHours = 0;
        if (roundTripSwitch.isChecked()) {
            String waitingHourSelected =
                    waitingHourSpinner.getSelectedItem().toString();
            waitingHours = Integer.parseInt(waitingHourSelected);
        }
        return waitingHours;
    }

    private void setupMap() {
        final FragmentManager fManager = getActivity().getSupportFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        // getMap can return null before the map is ready, so onMapReady assigns googleMap again
        // and each use checks it for null.
        mapFragment.getMapAsync(this);
        googleMap = mapFragment.getMap();
        // commit schedules the add rather than running it at once, so the map container is filled
        // after this method returns.
        fManager.beginTransaction().add(R.id.map_container, mapFragment).commit();
    }

    private void onMapAvailable() {
        // getActivity is checked because this can run after the fragment has left its activity.
        if (googleMap != null && getActivity() != null) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.setMyLocationEnabled(false);
            currentLocation = locationTracker.getLocation();
            // The camera follows the device only when no route is drawn and no route was passed
            // in, so a passed route keeps its own view and addresses.
            if (currentLocation != null && !routeDrawn && getArguments() == null) {
                moveCamera(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                com.garlevio.cab.util.GeocodeLauncher.start(getActivity(), locationTracker.getLocationBundle());
            }
            // MapLoadedListener is called once the map has finished loading.
            googleMap.setOnMapLoadedCallback(new MapLoadedListener(this));
        }
    }

    /**
     * Disables the map controls and gestures once the map is ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (this.googleMap != null) {
            this.googleMap.getUiSettings().setMapToolbarEnabled(false);
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            this.googleMap.getUiSettings().setAllGesturesEnabled(false);
            // Runs after the controls are disabled, using the map just assigned.
            onMapAvailable();
        }
    }

    /**
     * Both bus handlers pass the event to dispatchEvent. The handlers for these two classes are
     * the ones registered in onCreate.
     */
    public void onEventMainThread(OnLocationAddressEvent event) {
        dispatchEvent(event);
    }

    public void onEvent(PhoneVerificationEvent event) {
        dispatchEvent(event);
    }

    /**
     * Location updates are ignored here and only read on demand.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the location again, because it may have changed while the screen was paused.
        this.currentLocation = locationTracker.getLocation();
        // As in onMapAvailable, a passed route keeps the camera and its source.
        if (currentLocation != null && !routeDrawn && getArguments() == null) {
            moveCamera(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            com.garlevio.cab.util.GeocodeLauncher.start(getActivity(), locationTracker.getLocationBundle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering to this fragment.
        EventBusHolder.getInstance().unregister(this);
        this.googleMap = null;
        this.locationTracker = null;
        this.mapFragment = null;
        this.currentLocation = null;
        this.sourceLatLng = null;
        this.destinationLatLng = null;
    }

    /**
     * Text set here leaves the field non-focusable. onClick makes it focusable again when the
     * field is tapped.
     */
    private void setSourceText(String address) {
        startPoint.setFocusable(false);
        startPoint.setFocusableInTouchMode(false);
        startPoint.setText(address);
    }

    private void setDestinationText(String address) {
        endPoint.setFocusable(false);
        endPoint.setFocusableInTouchMode(false);
        endPoint.setText(address);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while paused. onResume only reads getLocation again.
        this.locationTracker.stopLocationUpdates();
    }

    /**
     * Zoom 15 over a 1 ms animation, so the move is in effect a jump. Both callback methods are
     * empty.
     */
    private void moveCamera(final LatLng latLng) {
        final CameraPosition position =
                new CameraPosition.Builder().target(latLng).zoom(15f).build();
        if (googleMap != null)
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
    }

    /**
     * Each call clears the map first, removing any markers and polyline drawn before it. drawRoute
     * selects whether the answer is drawn or goes to showDirections.
     */
    public void requestRoute(double startLat, double startLon, double endLat,
            double endLon, String mode, final boolean drawRoute) {

        if (googleMap != null)
            googleMap.clear();

        Map<String, String> data = new HashMap<>();
        // Coordinates are joined as "lat,lon" by double concatenation; for example, 31.52 and
        // 74.35 give "31.52,74.35".
        data.put("origin", startLat + "," + startLon);
        data.put("destination", endLat + "," + endLon);
        data.put("mode", mode);
        data.put("units", "metric");
        data.put("sensor", "false");

        CallbacksManager.CancelableCallback callback =
                callbacks.new CancelableCallback() {
                    @Override
                    protected void onSuccess(Object data, Response response) {
                        handleDirections((GMapDirections) data, response);
                    }

                    protected void handleDirections(GMapDirections data,
                            Response response) {
                        // Only a status equal to "Ok" in any letter case is acted on. Any other
                        // status is dropped without a message, and request failures are only
                        // logged.
                        if (data.status.equalsIgnoreCase("Ok")) {
                            if (drawRoute)
                                drawRoute(data);
                            else
                                showDirections(data);
                        }
                    }

                    @Override
                    protected void onFailure(RetrofitError error) {
                        DashLog.errorWithException(">>Direc", "Exception", error);
                    }
                };
        directionsService(callback)
                .getDirection("YOUR_GOOGLE_MAPS_API_KEY",
                        data, callback);
    }

    private void showDirections(GMapDirections data) {
        // Uses the first leg of the first route. An empty routes or legs list throws here.
        Leg firstLeg = data.routes.get(0).legs.get(0);
        this.sourceRoutePoints = data.routes.get(0).overviewPolyline.points;

        String[] parts = firstLeg.duration.text.split("\\s+");
        returnDistance = com.garlevio.cab.util.RideUtils.parseDistanceKm(firstLeg.distance.text);
        returnTripTime = com.garlevio.cab.util.RideUtils.secondsToMinutes(firstLeg.duration.value);
        // The fare is recalculated with the returnDistance just set, before returnMinutes is
        // parsed.
        updateFare();
        updateFareText();
        try {
            returnMinutes = Integer.parseInt(parts[0]);
            // Unlike showLegDetails, the minutes label is left unchanged. "1 hour 5 mins" with a
            // duration of 3900 s gives a returnTripTime of 65.
            if (parts[1].startsWith("hour")) {
                returnMinutes = returnTripTime;
            }
        } catch (NumberFormatException e) {
            returnMinutes = firstLeg.duration.value / 60;
        }
        // The shown minutes include the return trip only while the switch is on.
        int minutes = roundTripSwitch.isChecked() ? tripMinutes + returnMinutes : tripMinutes;
        minutesView.setText(String.valueOf(minutes));
    }

    private void drawRoute(GMapDirections data) {
        // INVISIBLE, not VISIBLE, so validateBooking keeps failing until the panel is made visible
        // again.
        bottomLayout.setVisibility(View.INVISIBLE);
        this.destinationRoutePoints = data.routes.get(0).overviewPolyline.points;
        if (googleMap != null) {
            PolylineOptions polylineOptions =
                    new PolylineOptions().width(8).color(Color.RED);
            ArrayList<LatLng> pointList =
                    com.garlevio.cab.util.RideUtils.decodePolyline(this.destinationRoutePoints);
            for (int i = 0; i < pointList.size(); i++) {
                polylineOptions.add(pointList.get(i));
            }
            // Removes the previous line, so only one route is shown.
            if (routePolyline != null) {
                routePolyline.remove();
            }
            // The destination is appended after the decoded points, so the line ends on the chosen
            // point.
            polylineOptions.add(destinationLatLng);
            routePolyline = googleMap.addPolyline(polylineOptions);
            LatLngBounds bounds = buildBounds(sourceLatLng, destinationLatLng);
            googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                }
            });

            int padding = 10;
            if (getView() != null)
                padding = (int) (Math.min(getView().getWidth(), getView().getHeight()) * 0.1);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            addRouteMarkers(googleMap, sourceLatLng, destinationLatLng);
            // Leg details set the distance and fare first. Then the fare request is sent, and the
            // local fare is recalculated and shown again.
            showLegDetails(data.routes.get(0).legs.get(0));
            sendFareRequest();
            updateFare();
            updateFareText();
            routeDrawn = true;
        }
    }

    private void collapseView(View timeLayout) {
        arrowImage.setRotation(90.0f);
        // Slides the panel up by its own measured height over 400 ms. HideDetailsListener is
        // called when the animation starts and ends.
        ViewPropertyAnimator animator = timeLayout.animate();
        animator.translationY(-timeLayout.getMeasuredHeight());
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setListener(new HideDetailsListener(this, timeLayout));
        animator.setDuration(400).start();
    }

    private void expandView(View timeLayout) {
        arrowImage.setRotation(-90.0f);
        // Slides the panel back to offset 0 over 400 ms, the reverse of collapseView, with
        // ShowDetailsListener attached.
        ViewPropertyAnimator animator = timeLayout.animate();
        animator.translationY(0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setListener(new ShowDetailsListener(this, timeLayout));
        animator.setDuration(400).start();

    }

    private void addRouteMarkers(GoogleMap googleMap, LatLng start, LatLng end) {
        // Green marks the start and black the end. The next requestRoute clears both with
        // googleMap.clear.
        BitmapDescriptor pin1 =
                BitmapDescriptorFactory.fromResource(R.drawable.map_green_icon);
        BitmapDescriptor pin2 =
                BitmapDescriptorFactory.fromResource(R.drawable.map_black_icon);
        googleMap.addMarker(new MarkerOptions().position(start).icon(pin1));
        googleMap.addMarker(new MarkerOptions().position(end).icon(pin2));
    }

    private LatLngBounds buildBounds(LatLng start, LatLng end) {
        // Returns null when either point is null. Otherwise the bounds cover both points.
        LatLngBounds bounds =null;
        if (start != null && end != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(start).include(end);
            bounds = builder.build();
        }
        return bounds;
    }

    private void setupAutoComplete(View view) {
        startPoint = (AutoCompleteTextView) view.findViewById(R.id.startPoint);
        endPoint = (AutoCompleteTextView) view.findViewById(R.id.endPoint);
        startPoint.setOnClickListener(this);
        endPoint.setOnClickListener(this);
        // Each field gets its own adapter. Suggestions appear once at least 3 characters are
        // typed.
        PlacesAdapter placesAdapter =
                new PlacesAdapter(getActivity());
        startPoint.setAdapter(placesAdapter);
        startPoint.setThreshold(3);
        PlacesAdapter endPlacesAdapter =
                new PlacesAdapter(getActivity());
        startPoint
                .setOnItemClickListener(new StartPlaceSuggestionClickListener(this));
        endPoint.setAdapter(endPlacesAdapter);
        endPoint.setThreshold(3);
        endPoint.setOnItemClickListener(new EndPlaceSuggestionClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startPoint:
                // Tapping a field undoes setSourceText's lock, puts the cursor at the end of the
                // text and shows the keyboard.
                startPoint.setFocusable(true);
                startPoint.setFocusableInTouchMode(true);
                startPoint.requestFocus();
                startPoint.setSelection(startPoint.getText().length());
                com.garlevio.cab.util.KeyboardUtils.showKeyboard(startPoint);
                break;
            case R.id.endPoint:
                endPoint.setFocusable(true);
                endPoint.setFocusableInTouchMode(true);
                endPoint.requestFocus();
                endPoint.setSelection(endPoint.getText().length());
                com.garlevio.cab.util.KeyboardUtils.showKeyboard(endPoint);
                break;
            case R.id.moreDetail:
                if (timeLayout.getVisibility() == View.VISIBLE)
                    collapseView(timeLayout);
                else
                    expandView(timeLayout);
                break;
            case R.id.book_cab: {
                // Login and verification are checked before validation. The dialog receives the
                // current fare under "_fare".
                if (com.garlevio.cab.util.RideUtils.checkLoginAndVerification(getActivity(), "booking cab.")) {
                    if (validateBooking()) {
                        com.garlevio.cab.util.BookCabDialog bookCabDialog = new com.garlevio.cab.util.BookCabDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("_fare", fare);
                        bookCabDialog.setArguments(bundle);
                        bookCabDialog.setCallback(new DialogOkCallback(this));
                        bookCabDialog.show(getChildFragmentManager(), " ");
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. Example: a
     * source of (31.5, 0.0) passes the latitude check and fails the longitude check with the
     * start-point message.
     */
    private boolean validateBooking() {
        boolean valid = false;
        if (!com.garlevio.cab.util.RideUtils.isNonZero(sourceLatLng.latitude)) {
            Garlevio.showToast(R.string.enter_location_points_start);
        } else if (!com.garlevio.cab.util.RideUtils.isNonZero(sourceLatLng.longitude)) {
            Garlevio.showToast(R.string.enter_location_points_start);
        } else if (!com.garlevio.cab.util.RideUtils.isNonZero(destinationLatLng.latitude)) {
            Garlevio.showToast(R.string.enter_location_points_end);
        } else if (!com.garlevio.cab.util.RideUtils.isNonZero(destinationLatLng.longitude)) {
            Garlevio.showToast(R.string.enter_location_points_end);
        } else if(sourceLatLng.latitude == destinationLatLng.latitude && sourceLatLng.longitude == destinationLatLng.longitude) {
            Garlevio.showToast("Before booking a cab source and destination must be different.");
        }else if(!startPoint.getText().toString().toLowerCase().matches(".*lahore.*|.*rawalpindi.*|.*islamabad.*")) {
            Garlevio.showToast(getString(R.string.only_lahore), Toast.LENGTH_LONG);
        }else if (bottomLayout.getVisibility() == View.VISIBLE) {
            valid = true;
        }
        return valid;
    }

    final void submitBooking() {

        // Copies the current route, distance, time and fare fields into one booking request.
        CabBooking booking = new CabBooking();
        booking.cab_fare = fare;
        booking.start_point_lat = sourceLatLng.latitude;
        booking.start_point_long = sourceLatLng.longitude;
        booking.end_point_lat = destinationLatLng.latitude;
        booking.end_point_long = destinationLatLng.longitude;
        booking.round_trip = roundTripSwitch.isChecked();
        booking.route_source = startPoint.getText().toString();
        booking.route_destination = endPoint.getText().toString();
        booking.source_to_destination_points =
                destinationRoutePoints;
        booking.destination_to_source_points = sourceRoutePoints;
        booking.distance = distance;
        booking.return_distance = returnDistance;
        booking.trip_time = tripTime;
        booking.return_trip_time = returnTripTime;
        booking.admin_calculated_fare = adminCalculatedFare;
        // Start time comes from the calendar. The forward expiry adds tripTime. The return expiry
        // adds tripTime plus returnTripTime and the waiting hours: 40 + 35 minutes with 2 hours
        // gives 75 minutes and 2 hours.
        booking.start_time = com.garlevio.cab.util.DateFormatHelper.formatIsoDateTime(calendar);
        booking.expiration_date = com.garlevio.cab.util.DateFormatHelper.getExpiryIsoDateTimeExact(booking.start_time, tripTime);
        booking.return_expiration_date =
                com.garlevio.cab.util.DateFormatHelper.getExpiryIsoDateTimeWithHours(booking.start_time, returnTripTime + tripTime,
                        getWaitingHours());
        // getWaitingHours already returns 0 with the switch off, so both branches give the same
        // value as getWaitingHours.
        if (roundTripSwitch.isChecked())
            booking.waiting_hours = getWaitingHours();
        else
            booking.waiting_hours = 0;

        // The progress dialog is shown before the request is sent. CabBookingCallback handles the
        // response.
        ProgressDialogFragment.show(getActivity());
        CabBookingCallback callback =
                new CabBookingCallback(this,
                        Objects.requireNonNull(callbacks));
        apiService(callback).passengerCabBooked(booking, callback);
    }
}
