/*
 * Shows a rider the driver who accepted their cab request, built from a
 * DriverRequestAcceptedNotification passed as the "data" argument. bindDriverInfo fills in the
 * driver's name, car, rating, photo and an arrival message. The map arrives asynchronously:
 * onMapReady stores it and calls enableMapGestures, and that calls drawRoute, so drawing only
 * starts once map is set. drawRoute draws the booked route in dark grey, the driver's approach in
 * red and a marker for the car. The fragment stays on the event bus from onCreate to onDestroy,
 * and closes on any OnFinishEvent.
 */
package com.garlevio.cab.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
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
import com.makeramen.RoundedImageView;
import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.OnFinishEvent;
import com.garlevio.cab.communication.response.CabBooking;
import com.garlevio.cab.communication.response.CancelCabRequest;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.communication.response.Drivers;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.ImageLoader;
import com.garlevio.cab.util.RideUtils;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.util.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

public class DriverRequestFragment extends LocationFragment implements View.OnClickListener, OnMapReadyCallback {
    final String TAG = DriverRequestFragment.class.getSimpleName();

    LayoutRipple confirmRideButton;
    /**
     * Box around the pickup and drop-off points; null until drawRoute assigns it, and still null
     * when that method finds no booking route.
     */
    LatLngBounds bounds;

    /**
     * Source of driver and cabBooking; its driver_routes also supplies the arrival message text
     * and the points of the red approach line.
     */
    DriverRequestAcceptedNotification bookingNotification;


    /**
     * Null until onMapReady; drawRoute and enableMapGestures run only after it has been assigned a
     * non-null map.
     */
    private GoogleMap map;
    private CabBooking cabBooking;
    private Drivers driver;
    /**
     * Kept so that a later drawRoute call removes the previous booking line before adding the new
     * one; the driver line and markers are not tracked this way.
     */
    private Polyline routePolyline;
    private boolean routeDrawn = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present and hold a "data" parcelable, otherwise the following lines
        // throw a NullPointerException.
        bookingNotification = getArguments().getParcelable("data");
        driver = bookingNotification.driver_info;
        cabBooking = bookingNotification.cab_booked;
        ScreenTracker.trackScreen("BOOK_CAB_CONFIRM_VIEW");
        // Paired with the unregister in onDestroy, so OnFinishEvent reaches this fragment for its
        // whole lifetime, even while it has no view.
        EventBusHolder.getInstance().register(this);
        // Without this flag onCreateOptionsMenu is not called and the cancel item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_cancel_cab, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cancel:
                // The cancel action calls cancelCab, which sends the cancel request for this
                // driver and booking.
                cancelCab();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_cab_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMap();
        // set shadow
        RideUtils.setElevation(20f, view.findViewById(R.id.actionCall));
        confirmRideButton = (LayoutRipple) view.findViewById(R.id.confirm_ride);
        // Runs after confirmRideButton is looked up; actionCall gets this fragment as its click
        // listener inside bindDriverInfo.
        bindDriverInfo(view);
    }


    private void bindDriverInfo(View view) {
        final RoundedImageView userImage = (RoundedImageView) view.findViewById(R.id.userImage);
        final TextView name = (TextView) view.findViewById(R.id.name);
        final TextView msg = (TextView) view.findViewById(R.id.msg);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        view.findViewById(R.id.actionCall).setOnClickListener(this);
        final TextView cabModel = (TextView) view.findViewById(R.id.cab_Model);
        final TextView cabNumber = (TextView) view.findViewById(R.id.cab_number);

        name.setText(StringUtils.joinName(driver.first_name, driver.last_name));
        // With no car_info the model and plate views keep whatever text the layout gives them.
        if (driver.car_info != null) {
            cabModel.setText(driver.car_info.model);
            cabNumber.setText(driver.car_info.number_plate);
        }
        ratingBar.setRating(driver.getRating());

        ImageLoader.loadWithPlaceholder(getActivity(), userImage, driver.photo, ResourcesCompat.getDrawable(Garlevio.getAppResources(), R.drawable.dummy_user, null));

        String format = "Hi, I am coming to pick you in %s. I am %s away.";
        // Only the first leg of the driver route is read, so legs must hold at least one element
        // or get(0) throws.
        String duration = bookingNotification.driver_routes.legs.get(0).duration.text;
        // "%.2f" rounds to two decimals, so a converted value of 3.456 becomes "3.46" (separator
        // per default locale) before it fills distance_label.
        String distance = Garlevio.getFormattedString(R.string.distance_label, new Object[]{String.format("%.2f", RideUtils.metersToKilometers(bookingNotification.driver_routes.legs.get(0).distance.value))});

        // The duration text fills the first %s and the formatted distance the second.
        msg.setText(String.format(format, duration, distance));
    }


    /**
     * The bus calls this for every OnFinishEvent posted while registered, including the one this
     * fragment posts itself for confirm_ride.
     */
    public void onEvent(OnFinishEvent event){
        close();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionCall:
                // TextUtils.isEmpty treats null and "" alike, so no call is attempted without a
                // phone number.
                if (!TextUtils.isEmpty(driver.phone)) {
                    RideUtils.makeCall(getActivity(), driver.phone);
                }
                break;

            case R.id.confirm_ride:
                // Posting instead of calling close directly lets every registered subscriber
                // react, this fragment included through onEvent.
                EventBusHolder.getInstance().post(new OnFinishEvent());
                break;
            default:
                break;
        }
    }

    /**
     * Shows progress, then requests cancellation for this driver and booking.
     * DriverRequestCancelCallback dismisses the progress and closes the screen on success.
     */
    private void cancelCab() {

        ProgressDialogFragment.show(getActivity());
        CancelCabRequest request = new CancelCabRequest(driver.id, cabBooking.id);
        // requireNonNull throws here if callbacks is missing, before any request is sent.
        final DriverRequestCancelCallback callback = new DriverRequestCancelCallback(this, Objects.requireNonNull(callbacks));
        apiService(callback).cancelCab(request, callback);
    }


    private void initMap() {
        final MapFragment mapFragment = ((MapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment));
        // If the child map fragment is absent, onMapReady never fires, so neither markers nor
        // routes are drawn.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    private void drawRoute() {

        // Without booking route points nothing is drawn at all: no markers, no lines, no car
        // marker and no camera callback.
        if (cabBooking.source_to_destination_points != null) {

            final LatLng originLatLng = new LatLng(cabBooking.start_point_lat, cabBooking.start_point_long);
            final LatLng destinationLatLng = new LatLng(cabBooking.end_point_lat, cabBooking.end_point_long);

            // decodePolyline yields the route as ordered LatLng points, which the loop below joins
            // in that order.
            final ArrayList<LatLng> points = RideUtils.decodePolyline(cabBooking.source_to_destination_points);

            addRouteMarkers(map, originLatLng, destinationLatLng);

            PolylineOptions rectLine = new PolylineOptions().width(10).color(Color.DKGRAY);

            for (int i = 0; i < points.size(); i++) {
                rectLine.add(points.get(i));
            }
            if (routePolyline != null) {
                routePolyline.remove();
            }
            routePolyline = map.addPolyline(rectLine);


            // The driver's approach route comes from the notification, not the booking; it is
            // drawn in red and not kept in a field.
            final ArrayList<LatLng> driverPoints = RideUtils.decodePolyline(bookingNotification.driver_routes.overviewPolyline.points);
            PolylineOptions driverLine = new PolylineOptions().width(10).color(Color.RED);

            for (int i = 0; i < driverPoints.size(); i++) {
                driverLine.add(driverPoints.get(i));
            }
            map.addPolyline(driverLine);
            // Only origin and destination go into the bounds, so parts of the red route or the car
            // marker can lie outside them.
            bounds = buildBounds(originLatLng, destinationLatLng);

            //  Show Cab Current location
            if (driver.location.latitude != 0.0 && driver.location.longitude != 0.0) {
                LatLng cabLatLng = new LatLng(driver.location.latitude, driver.location.longitude);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(cabLatLng);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_red_marker));
                markerOptions.draggable(false);
                map.addMarker(markerOptions);
            }


            // The camera is set once the map finishes loading.
            map.setOnMapLoadedCallback(new BoundsCameraCallback(this, map));
        }
    }

    /**
     * Returns null if either point is null; otherwise the smallest box holding both, e.g. (24.8,
     * 67.0) and (24.9, 67.1) give southwest (24.8, 67.0) and northeast (24.9, 67.1).
     */
    private LatLngBounds buildBounds(LatLng originLatLng, LatLng destinationLatLng) {
        LatLngBounds bounds = null;
        if (originLatLng != null && destinationLatLng != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(originLatLng).include(destinationLatLng);
            bounds = builder.build();
        }
        return bounds;
    }


    private void addRouteMarkers(GoogleMap map, LatLng originLatLng, LatLng destinationLatLng) {
        // Green marks the pickup point and black the drop-off point.
        BitmapDescriptor iconStart = BitmapDescriptorFactory.fromResource(R.drawable.map_green_icon);
        BitmapDescriptor iconEnd = BitmapDescriptorFactory.fromResource(R.drawable.map_black_icon);
        map.addMarker(new MarkerOptions()
                .position(originLatLng).icon(iconStart));
        map.addMarker(new MarkerOptions()
                .position(destinationLatLng).icon(iconEnd));

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (map != null) {

            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setMyLocationEnabled(false);
            // Gestures are turned off here and then back on by enableMapGestures, so they end up
            // enabled by the time the route is drawn.
            map.getUiSettings().setAllGesturesEnabled(false);

            enableMapGestures();
        }


    }

    /**
     * Called only from onMapReady after its null check, so map is non-null both here and in
     * drawRoute.
     */
    private void enableMapGestures() {
        map.getUiSettings().setAllGesturesEnabled(true);
        drawRoute();
    }
}
