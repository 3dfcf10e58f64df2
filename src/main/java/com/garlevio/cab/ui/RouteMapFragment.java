/*
 * Shows the route passed in as "_route" on a map, lets the user bend it through way points, and
 * posts it. The map arrives through getMapAsync and onMapReady. RouteMapLoadedListener,
 * CameraAnimationCallback, MarkerRemoveListener and the callbacks act back on this fragment's
 * fields and methods. Every redraw is a directions request. Its reply, through
 * RouteMapDirectionsCallback, replaces one polyline, and for the route it also writes route_points
 * and distance into the Route object that postRoute later sends. Way points exist only as map
 * markers, read back in order whenever a request is built.
 */
package com.garlevio.cab.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garlevio.cab.R;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.communication.response.GMapDirections.GMapDirection;
import com.garlevio.cab.communication.response.GMapDirections.Leg;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.tooltip.ToolTipData;
import com.garlevio.cab.tooltip.ToolTipView;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.Preferences;
import com.garlevio.cab.util.RideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The route about to be posted, on a map: the route and, for a round trip, the return route as
 * the directions give them. A long press adds a way point, tapping one removes it, and Post sends
 * the route along the drawn path. A "_route" argument is required.
 */
public class RouteMapFragment extends ApiFragment implements OnMapReadyCallback, GoogleMap.OnMapLongClickListener, View.OnClickListener {

    /**
     * Null until onMapReady. drawDirections checks it, while onMapLongClick and fitCamera need it
     * to be set already.
     */
    GoogleMap googleMap;
    /**
     * Read from the arguments in onCreate and changed in place by drawDirections. postRoute sends
     * this same object.
     */
    Route route;
    /**
     * The way-point markers, in the order they were added; the route passes through them in this
     * order.
     */
    final List<Marker> markers = new ArrayList<>();
    /**
     * The post panel. It stays hidden until the camera has been fitted to the route.
     */
    View animatedView;
    /**
     * The drawn route. It stays null until the first reply for the route, and drawDirections uses
     * that to detect its first drawing.
     */
    private Polyline routeLine;
    /**
     * The drawn return route. Only round trips request one.
     */
    private Polyline returnLine;
    /**
     * The last tooltip shown by showWayPointsToolTip. Each call replaces it.
     */
    private ToolTipView tooltip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check.
        this.route = getArguments().getParcelable("_route");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.animatedView = view.findViewById(R.id.post_route_panel);
        // The fragment itself is the click listener, and onClick switches on the view id.
        view.findViewById(R.id.post_a_route).setOnClickListener(this);
        // Drawing waits for the map: onMapReady sets the listeners, and RouteMapLoadedListener
        // draws once the map has loaded.
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
        if (mapFragment != null) {
            // If the child map fragment is missing, onMapReady never runs and nothing is drawn.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        map.setOnMarkerClickListener(new MarkerRemoveListener(this));
        map.setOnMapLoadedCallback(new RouteMapLoadedListener(this));
    }

    /**
     * Adds a way point and redraws the route, and the return route of a round trip, through all
     * way points.
     */
    @Override
    public void onMapLongClick(LatLng point) {
        // Each long press adds one marker, so the markers follow the order of the presses.
        Marker marker = this.googleMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_green_icon)));
        this.markers.add(marker);
        // The route is requested again from start to end through every way point, with isRoute
        // true.
        drawRouteWithWayPoints(this.route.start_point_lat, this.route.start_point_long, this.route.end_point_lat, this.route.end_point_long, "driving", getWayPoints(), true);
        if (this.route.round_trip) {
            // The return trip runs from end to start through the same way points in the same
            // order. For example, with way points A then B, the route is start, A, B, end and the
            // return is end, A, B, start.
            drawRouteWithWayPoints(this.route.end_point_lat, this.route.end_point_long, this.route.start_point_lat, this.route.start_point_long, "driving", getWayPoints(), false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_a_route:
                postRoute();
                break;
        }
    }

    /**
     * Sends the route with the path last drawn through its way points. PostRouteCallback closes
     * the screen on success.
     */
    private void postRoute() {
        // The progress dialog is shown before the request is sent.
        ProgressDialogFragment.show(getActivity());
        PostRouteCallback callback = new PostRouteCallback(this, Objects.requireNonNull(callbacks));
        // route_points and distance hold what the last directions reply for the route wrote. If
        // none has arrived, they are as the arguments gave them.
        apiService(callback).postRoute(this.route, callback);
    }

    /**
     * Requests the directions from the first point to the second; isRoute tells the route (true)
     * from the return route (false).
     */
    void drawRoute(double fromLat, double fromLng, double toLat, double toLng, String mode, boolean isRoute) {
        // No way points are sent on this path.
        requestDirections(directionsQuery(fromLat, fromLng, toLat, toLng, mode), isRoute);
    }

    /**
     * Same as drawRoute, through the way points as getWayPoints gives them.
     */
    void drawRouteWithWayPoints(double fromLat, double fromLng, double toLat, double toLng, String mode, String wayPoints, boolean isRoute) {
        Map<String, String> param = directionsQuery(fromLat, fromLng, toLat, toLng, mode);
        // Added to the same query map, so the way points go out in one request with the other
        // parameters.
        param.put("waypoints", wayPoints);
        requestDirections(param, isRoute);
    }

    /**
     * The way points in the directions format, "lat,lng" joined by "|", in the order they were
     * added.
     */
    String getWayPoints() {
        // For example, markers at (1.5, 2.5) and (3.0, 4.0) give "1.5,2.5|3.0,4.0".
        StringBuilder wayPoints = new StringBuilder();
        for (Marker marker : this.markers) {
            // The separator goes only between entries, never before the first one.
            if (wayPoints.length() > 0) {
                wayPoints.append("|");
            }
            wayPoints.append(marker.getPosition().latitude).append(",").append(marker.getPosition().longitude);
        }
        return wayPoints.toString();
    }

    private Map<String, String> directionsQuery(double fromLat, double fromLng, double toLat, double toLng, String mode) {
        // A new map for each call, so drawRouteWithWayPoints can add to it without touching
        // another request.
        Map<String, String> param = new HashMap<>();
        // The numbers use double's default string form; 12.5 and 77.25 give "12.5,77.25".
        param.put("origin", fromLat + "," + fromLng);
        param.put("destination", toLat + "," + toLng);
        param.put("mode", mode);
        param.put("units", "metric");
        param.put("sensor", "false");
        return param;
    }

    private void requestDirections(Map<String, String> param, boolean isRoute) {
        // One callback per request carries isRoute through to the reply.
        RouteMapDirectionsCallback callback = new RouteMapDirectionsCallback(this, Objects.requireNonNull(callbacks), isRoute);
        directionsService(callback).getDirection("YOUR_GOOGLE_API_KEY", param, callback);
    }

    /**
     * Replaces the drawn route or return route with the first route of the reply. The route's
     * path and distance are what is posted; the camera is fitted to the route the first time it
     * is drawn.
     */
    void drawDirections(GMapDirections directions, boolean isRoute) {
        // Only the first route of the reply is used.
        GMapDirection direction = directions.routes.get(0);
        if (this.googleMap != null) {
            // The encoded overview polyline is decoded into points, which are used both for the
            // line and for fitting the camera.
            ArrayList<LatLng> points = RideUtils.decodePolyline(direction.overviewPolyline.points);
            // The route is dark gray and the return route a lighter gray, both 10 wide.
            PolylineOptions line = new PolylineOptions().width(10).color(isRoute ? Color.DKGRAY : Color.GRAY);
            for (int i = 0; i < points.size(); i++) {
                line.add(points.get(i));
            }
            if (isRoute) {
                // Taken before routeLine is replaced, so only the first reply for the route fits
                // the camera; later redraws after a long press leave the view where it is.
                boolean firstDrawing = this.routeLine == null;
                if (this.routeLine != null) {
                    this.routeLine.remove();
                }
                this.routeLine = this.googleMap.addPolyline(line);
                // The encoded polyline string is stored on the route, not the decoded points.
                this.route.route_points = direction.overviewPolyline.points;
                // The legs run from way point to way point; their meters add up to the route's
                // kilometers.
                double meters = 0;
                for (Leg leg : direction.legs) {
                    // For example, legs of 1200 and 800 meters give 2000 meters.
                    meters += leg.distance.value;
                }
                // Those 2000 meters become a distance of 2.0.
                this.route.distance = meters / 1000;
                if (firstDrawing) {
                    fitCamera(points);
                }
            } else {
                // The return line is replaced the same way, but it changes nothing on the route
                // and never moves the camera.
                if (this.returnLine != null) {
                    this.returnLine.remove();
                }
                this.returnLine = this.googleMap.addPolyline(line);
            }
        }
    }

    private void fitCamera(List<LatLng> points) {
        // An empty path is skipped, because LatLngBounds.Builder.build throws when no point has
        // been included.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // A tenth of the shorter side of the view, as on the route detail map.
        int padding = 10;
        // Without a view, the padding stays at 10 pixels.
        if (getView() != null) {
            // For example, a 1080 by 1920 view gives a padding of 108; a view not yet laid out
            // gives 0.
            padding = (int) (Math.min(getView().getWidth(), getView().getHeight()) * 0.1);
        }
        // CameraAnimationCallback fades the post panel in once the camera is in place.
        this.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding), 500, new CameraAnimationCallback(this));
    }

    /**
     * Each display increments "way_points_tooltip", which RouteMapLoadedListener checks before
     * showing the tip. Any exception is logged and the tip is skipped.
     */
    void showWayPointsToolTip() {
        if (getActivity() != null) {
            try {
                // The count is read before the tip is shown, and it is raised only after show
                // returns.
                int toolTipCount = Preferences.getInt(getActivity(), "way_points_tooltip");
                ToolTipData data = new ToolTipData(12, getString(R.string.way_points_tip));
                // Built from the activity, which the check above ensures is present.
                this.tooltip = new ToolTipView(getActivity(), 0);
                this.tooltip.setToolTip(data);
                this.tooltip.show(1);
                // Saving after show means a failure during show leaves the stored count unchanged.
                Preferences.saveInt(getActivity(), "way_points_tooltip", toolTipCount + 1);
            } catch (Exception e) {
                DashLog.debug("showWayPointsToolTip>>", "showWayPointsToolTip() Error");
            }
        }
    }
}
