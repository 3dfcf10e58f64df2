/*
 * Runs the cab screens in Robolectric against the stub backend: booking from the map, the driver
 * search, the accepted ride, the list of booked cabs, the history and the driver's rating. logIn
 * makes a verified user and stores it as the app's user; book creates a booking through the API
 * directly, using the stub's directions for its route points. Screens are then opened through the
 * app's Navigator by way of StubBackend.navigate, and start makes their window visible so place
 * suggestions can drop down. Answers arrive asynchronously, so tests poll with waitFor and drain
 * the main looper with idle, and expected fares are worked out from the stub's tariff.
 */
package com.garlevio.cab.ui;

import static com.garlevio.cab.StubBackend.call;
import static com.garlevio.cab.StubBackend.signUpVerified;
import static com.garlevio.cab.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlevio.cab.FrameActivity;
import com.garlevio.cab.MainActivity;
import com.garlevio.cab.R;
import com.garlevio.cab.StubBackend;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.response.CabBooking;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.Navigator;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.Consumer;

import retrofit.Callback;

/**
 * The cab jobs through the app's screens against the stub backend: booking, the driver search,
 * the accepted ride, the booked cabs, the history and the driver's rating.
 */
@RunWith(RobolectricTestRunner.class)
public class CabJobsTest {

    /**
     * Points compared with equals against markers, polylines and fragment fields, so the places
     * and directions the stub answers with must give back these exact values.
     */
    private static final LatLng FAISAL_MOSQUE = new LatLng(33.7295, 73.0372);
    private static final LatLng SADDAR = new LatLng(33.5973, 73.0479);
    private static final LatLng BLUE_AREA = new LatLng(33.71, 73.063);
    private static final LatLng LAHORE = new LatLng(31.5204, 74.3587);
    /**
     * Static, so each logIn in a run gets its own number and e-mail.
     */
    private static int users;

    private Context app;

    @Before
    public void setUp() {
        // The returned stub is not kept here; these tests reach it only through the app's screens
        // and Api calls.
        StubBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    // ---- jobs

    @Test
    public void bookingFromHomeDrawsTheTripWithItsFareAndSearchesDrivers() throws Exception {
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.cabShare).performClick();
        // The click on the home screen starts a FrameActivity, which is built here from the
        // recorded intent.
        FrameActivity activity = start(shadowOf(home).getNextStartedActivity());
        BookCabFragment fragment = (BookCabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        pickPlace(fragment.startPoint, "faisal");
        // The start alone is routed and priced first (to the map's origin); the end follows once it shows.
        waitFor(() -> fragment.googleMap.getPolylines().size() == 1 && fragment.bottomLayout.getVisibility() == View.VISIBLE);
        pickPlace(fragment.endPoint, "saddar");
        // A single polyline once the destination is set means the start-only route has been
        // replaced by the whole trip.
        waitFor(() -> fragment.destinationLatLng.equals(SADDAR) && fragment.googleMap.getPolylines().size() == 1
                && fragment.bottomLayout.getVisibility() == View.VISIBLE);

        List<LatLng> trip = fragment.googleMap.getPolylines().get(0).getPoints();
        assertEquals(FAISAL_MOSQUE, trip.get(0));
        assertEquals(SADDAR, trip.get(trip.size() - 1));
        assertEquals(2, fragment.googleMap.getMarkers().size());
        // The stub's tariff: 150 for the first 3 km, then 25 a km.
        float km = Float.parseFloat(text(activity, R.id.distance));
        // Worked example: at 12.4 km the fare is 150 + 9.4 × 25 = 385, and the int cast drops any
        // fraction; the price shown is then "385 - 435".
        int fare = (int) (150 + (km - 3) * 25);
        // Over 10 km, so the per-kilometre part of the tariff is always in use.
        assertTrue(km > 10);
        assertEquals(fare + " - " + (fare + 50), text(activity, R.id.prize));

        activity.findViewById(R.id.book_cab).performClick();
        idle();
        // The booking dialog is added to the fragment's child manager under a one-space tag.
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(" ");
        dialog.getDialog().findViewById(R.id.book).performClick();
        Intent search = waitForStart(activity);

        assertEquals(FindCaptainsFragment.class.getName(), search.getStringExtra("-fragment_name"));
        // An id above zero shows the backend saved the booking before the search screen opened.
        CabBooking booking = search.getBundleExtra("_bundle_extras").getParcelable("book_cab");
        assertTrue(booking.id > 0);
        assertEquals(fare, booking.cab_fare);
        assertEquals(fragment.startPoint.getText().toString(), booking.route_source);
    }

    @Test
    public void aRouteFromMatchedRidesIsPricedOnceThenAsARoundTrip() throws Exception {
        // The user is elsewhere: the passed route keeps its start.
        hereAt(FAISAL_MOSQUE);
        Route route = new Route();
        route.start_point_lat = BLUE_AREA.latitude;
        route.start_point_long = BLUE_AREA.longitude;
        route.end_point_lat = LAHORE.latitude;
        route.end_point_long = LAHORE.longitude;
        route.route_source = "Blue Area, Jinnah Avenue, Islamabad, Pakistan";
        route.route_destination = "Liberty Market, Gulberg, Lahore, Pakistan";
        Bundle extras = new Bundle();
        extras.putParcelable("_route", route);
        FrameActivity activity = open(from -> Navigator.openBookCabWithExtras(from, extras));
        BookCabFragment fragment = (BookCabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The route is passed in, so only the panel and one polyline are awaited; no place has to
        // be picked.
        waitFor(() -> fragment.bottomLayout.getVisibility() == View.VISIBLE && fragment.googleMap.getPolylines().size() == 1);

        // The fare's reply shows the panel and asks for nothing more: the route stays as drawn.
        Polyline drawn = fragment.googleMap.getPolylines().get(0);
        // About half a second of real time with the looper drained, enough for a further request
        // to redraw; the identity check below shows none did.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, fragment.googleMap.getPolylines().size());
        assertTrue(drawn == fragment.googleMap.getPolylines().get(0));
        assertEquals(BLUE_AREA, fragment.sourceLatLng);
        float km = Float.parseFloat(text(activity, R.id.distance));
        // Only the first figure of the "low - high" price is compared.
        assertEquals((int) (150 + (km - 3) * 25) + "", text(activity, R.id.prize).split(" ")[0]);
        // Hours of driving ("6 hours 42 mins") are shown in minutes.
        int minutes = com.garlevio.cab.util.RideUtils.secondsToMinutes(directions(BLUE_AREA, LAHORE).routes.get(0).legs.get(0).duration.value);
        assertTrue(minutes > 60);
        assertEquals(minutes + "", text(activity, R.id.minutes));
        assertEquals("mins", text(activity, R.id.minutes_text));

        activity.findViewById(R.id.switch_return).performClick();
        ((android.widget.Spinner) activity.findViewById(R.id.waiting_hour)).setSelection(2);
        idle();
        assertEquals(View.VISIBLE, fragment.waitingHourContainer.getVisibility());
        float both = Float.parseFloat(text(activity, R.id.distance));
        // The shown distance is rounded, so doubling it is allowed to differ by 0.2 km.
        assertEquals(2 * km, both, 0.2);
        assertEquals((int) (150 + (both - 3) * 25 + 2 * 100) + "", text(activity, R.id.prize).split(" ")[0]);
        assertEquals(2 * minutes + "", text(activity, R.id.minutes));

        activity.findViewById(R.id.moreDetail).performClick();
        // A second of looper time lets the panel's show and hide finish before its visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.timeLayout).getVisibility());
        assertEquals(activity.getString(R.string.more_details), fragment.detailText.getText().toString());
        activity.findViewById(R.id.moreDetail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timeLayout).getVisibility());
        assertEquals(activity.getString(R.string.less_details), fragment.detailText.getText().toString());
    }

    @Test
    public void theCurrentLocationBecomesTheStart() throws Exception {
        hereAt(BLUE_AREA);

        FrameActivity activity = open(Navigator::openBookCab);
        BookCabFragment fragment = (BookCabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The simulated location is applied asynchronously, so the start point is polled.
        waitFor(() -> fragment.sourceLatLng.equals(BLUE_AREA));

        // The start pin; no address is known for it here, so the field stays empty.
        assertEquals(BLUE_AREA, fragment.googleMap.getMarkers().get(0).getPosition());
        assertEquals("", fragment.startPoint.getText().toString());
    }

    @Test
    public void bookingChecksLoginTheServedCitiesAndThePlaces() throws Exception {
        // A route outside the served cities, passed in so the map draws it without picking places.
        Route route = new Route();
        route.start_point_lat = 24.8138;
        route.start_point_long = 67.0300;
        route.end_point_lat = 24.8607;
        route.end_point_long = 67.0011;
        route.route_source = "Clifton, Karachi, Pakistan";
        route.route_destination = "Saddar, Karachi, Pakistan";
        Bundle extras = new Bundle();
        extras.putParcelable("_route", route);
        FrameActivity activity = open(from -> Navigator.openBookCabWithExtras(from, extras));
        BookCabFragment fragment = (BookCabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> fragment.googleMap != null && fragment.googleMap.getPolylines().size() == 1);

        // No user is logged in yet, so booking asks the user to log in first.
        activity.findViewById(R.id.book_cab).performClick();
        idle();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Message Dialog Fragment");
        assertTrue(prompt.getArguments().getString("message").contains("booking cab."));
        prompt.dismiss();

        logIn();
        activity.findViewById(R.id.book_cab).performClick();
        idle();
        // With a user, the served-city check fires next and shows a toast instead of booking.
        assertEquals(activity.getString(R.string.only_lahore), ShadowToast.getTextOfLatestToast());
        // The fare came, but the panel stays hidden outside the served cities.
        assertFalse(fragment.bottomLayout.getVisibility() == View.VISIBLE);

        // A one-element array lets the anonymous observer set a flag the test can read;
        // onInvalidated is how the empty result shows up.
        final boolean[] noPlaces = {false};
        fragment.endPoint.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                noPlaces[0] = true;
            }
        });
        fragment.endPoint.performClick();
        // Text chosen to match no place, so the suggestions come back empty and no popup shows.
        fragment.endPoint.setText("qqqz");
        waitFor(() -> noPlaces[0]);
        assertEquals(0, fragment.endPoint.getAdapter().getCount());
        assertFalse(fragment.endPoint.isPopupShowing());
    }

    @Test
    public void theDriverSearchMarksTheMapAndClosesOnFinish() throws Exception {
        logIn();
        // A booking that ends an hour from now, so the search has something live to show.
        final CabBooking booking = book(BLUE_AREA, SADDAR, 60);
        FrameActivity activity = open(from -> Navigator.openSearchingForDrivers(from, booking));
        FindCaptainsFragment fragment = (FindCaptainsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        GoogleMap map = ((MapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapFragment)).map;

        // The map's gestures are turned on once the search has loaded; one marker is then expected
        // on it.
        waitFor(() -> map.getUiSettings().isAllGesturesEnabled());
        assertEquals(1, map.getMarkers().size());

        // The finish event is handled on the spot: the activity is finishing right after the post.
        com.garlevio.cab.util.EventBusHolder.getInstance().post(new com.garlevio.cab.communication.OnFinishEvent());
        assertTrue(activity.isFinishing());

        // A booking the backend does not know: the failure is shown and the map unlocked.
        final CabBooking unknown = new CabBooking();
        unknown.id = 999999;
        FrameActivity failed = open(from -> Navigator.openSearchingForDrivers(from, unknown));
        // The map sits inside the search fragment, which sits in the container; the lookup walks
        // both levels.
        GoogleMap failedMap = ((MapFragment) failed.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.mapFragment)).map;
        waitFor(() -> failedMap.getUiSettings().isAllGesturesEnabled());
        assertEquals("No such cab booking.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAcceptedRideShowsTheDriverAndBothRoutesAndIsConfirmedOrCancelled() throws Exception {
        logIn();
        book(BLUE_AREA, SADDAR, 60);
        // The booked cab is read back from the API with its driver and car, and passed to the
        // screen as the app's ride data.
        DriverRequestAcceptedNotification ride = StubBackend.<List<DriverRequestAcceptedNotification>>call(Api.SERVICE::getMyBookedCab).get(0);
        Bundle data = new Bundle();
        data.putParcelable("data", ride);
        FrameActivity shown = open(from -> Navigator.openDriverRequest(from, data));
        DriverRequestFragment fragment = (DriverRequestFragment) shown.getSupportFragmentManager().findFragmentById(R.id.container);
        GoogleMap map = ((MapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapFragment)).map;
        // The confirm button gets its listener once the ride has loaded, so this marks the screen
        // ready.
        waitFor(() -> fragment.confirmRideButton.hasOnClickListeners());

        assertEquals("Imran Khalid", text(shown, R.id.name));
        assertEquals("Toyota Corolla", text(shown, R.id.cab_Model));
        assertTrue(text(shown, R.id.msg).startsWith("Hi, I am coming to pick you in "));
        List<Polyline> lines = map.getPolylines();
        assertEquals(2, lines.size());
        // The first line ends at the destination and the second at the start, so their order is
        // checked along with their ends.
        assertEquals(SADDAR, last(lines.get(0)));
        assertEquals(BLUE_AREA, last(lines.get(1)));
        // Start, end and the cab.
        assertEquals(3, map.getMarkers().size());
        shown.findViewById(R.id.actionCall).performClick();
        assertEquals("tel:" + ride.driver_info.phone, shadowOf(shown).getNextStartedActivity().getDataString());

        // A second screen on the same ride does the cancel, which leaves the first screen open for
        // the confirm below.
        FrameActivity cancelled = open(from -> Navigator.openDriverRequest(from, data));
        shadowOf(cancelled).clickMenuItem(R.id.action_cancel);
        waitFor(cancelled::isFinishing);
        // After the cancel the backend lists no booked cab for the user.
        assertTrue(StubBackend.<List<DriverRequestAcceptedNotification>>call(Api.SERVICE::getMyBookedCab).isEmpty());

        shown.findViewById(R.id.confirm_ride).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void myCabsRefreshSwipeToCancelWithUndoAndOpenTheRide() throws Exception {
        logIn();
        final CabBooking first = book(BLUE_AREA, SADDAR, 60);
        FrameActivity activity = open(Navigator::openMyBookingsList);
        BookedCabsFragment fragment = (BookedCabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == 1);

        final CabBooking second = book(FAISAL_MOSQUE, SADDAR, 60);
        // Refreshing is switched on before the listener runs, so waiting for it to turn off shows
        // the listener finished.
        fragment.refreshLayout.setRefreshing(true);
        new BookedCabsRefreshListener(fragment).onRefresh();
        waitFor(() -> list.getCount() == 2 && !fragment.refreshLayout.isRefreshing());

        // A swipe takes the row out of the list at once and shows an undo bar; the undo puts it
        // back.
        swipeFirstRow(list);
        assertEquals(1, list.getCount());
        undoButton().performClick();
        assertEquals(2, list.getCount());

        // A swiped cab is cancelled once the next swipe makes it final.
        swipeFirstRow(list);
        // The second swipe makes the first one final; the cancel then reaches the backend and the
        // list is reloaded asynchronously.
        swipeFirstRow(list);
        waitFor(() -> list.getCount() == 1);
        // Only the second booking is left on the backend.
        assertEquals(java.util.Collections.singletonList(second.id), bookedCabIds());

        // Tapping the remaining row opens the ride screen, and its data must be that same booking.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent ride = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverRequestFragment.class.getName(), ride.getStringExtra("-fragment_name"));
        DriverRequestAcceptedNotification item = ride.getBundleExtra("_bundle_extras").getParcelable("data");
        assertEquals(second.id, item.cab_booked.id);
    }

    @Test
    public void aFinishedCabIsInTheHistoryAndItsDriverIsRated() throws Exception {
        logIn();
        // Minus 60 books a cab that started two hours ago and ended an hour ago, so it counts as
        // finished.
        CabBooking finished = book(BLUE_AREA, SADDAR, -60);
        FrameActivity history = open(Navigator::openCabHistory);
        RecyclerView recycler = history.findViewById(R.id.recycler_view);
        // Both the item count and a laid-out child are needed before the row's views can be read.
        waitFor(() -> recycler.getAdapter().getItemCount() == 1 && recycler.getChildCount() == 1);
        TextView rate = recycler.getChildAt(0).findViewById(R.id.reviewUser);
        assertEquals(View.VISIBLE, rate.getVisibility());

        rate.performClick();
        FrameActivity rating = start(shadowOf(history).getNextStartedActivity());
        assertEquals("Imran Khalid", text(rating, R.id.name));
        rating.findViewById(R.id.submit_review).performClick();
        // Submitting with no stars is refused with a toast and no request.
        assertEquals("Please rate it first", ShadowToast.getTextOfLatestToast());

        ((RatingBar) rating.findViewById(R.id.rate_route_bar)).setRating(4);
        ((EditText) rating.findViewById(R.id.review)).setText(" On time ");
        rating.findViewById(R.id.submit_review).performClick();
        waitFor(rating::isFinishing);

        assertEquals("Thank you for rating the driver.", ShadowToast.getTextOfLatestToast());
        // The rated booking is the one just finished, and the backend now marks it rated.
        assertEquals(finished.id, StubBackend.<List<com.garlevio.cab.communication.response.CabHistory>>call(
                Api.SERVICE::getUserFinishedCabHistory).get(0).cab_booked.id);
        assertTrue(StubBackend.<List<com.garlevio.cab.communication.response.CabHistory>>call(
                Api.SERVICE::getUserFinishedCabHistory).get(0).cab_booked.rated);
    }

    // ---- helpers

    /** Lets the app read the location and puts the device at the point. */
    private void hereAt(LatLng point) {
        // The permissions are granted before the location is simulated, so the app is allowed to
        // read it.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(point.latitude);
        here.setLongitude(point.longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static GMapDirections directions(LatLng from, LatLng to) {
        final Map<String, String> query = new HashMap<>();
        query.put("origin", from.latitude + "," + from.longitude);
        query.put("destination", to.latitude + "," + to.longitude);
        query.put("mode", "driving");
        // The cast fixes the callback's type, so call returns a GMapDirections.
        return call((Callback<GMapDirections> cb) -> Api.G_PLACE_SERVICES.getDirection("key", query, cb));
    }

    /** Signs a new user up, verifies their phone and keeps them as the app's user. */
    private void logIn() throws Exception {
        users++;
        // %04d pads the counter, so the seventh user gets +923005550007 and numbers stay distinct
        // up to 9999 users.
        final String phone = "+92300555" + String.format("%04d", users);
        final Register.RegisterBody body = new Register.RegisterBody("sara", "ali", "sara" + users + "@cab.example.pk",
                phone, "secret", "female", false);
        // signUpVerified returns the user with the phone already verified, which is what the cab
        // screens require.
        AppPreferences.setCurrentUser(app, signUpVerified(body));
    }

    /** A cab booked for the current user, starting now and ending the given minutes from now. */
    private CabBooking book(LatLng from, LatLng to, int minutes) throws Exception {
        final CabBooking booking = new CabBooking();
        booking.start_point_lat = from.latitude;
        booking.start_point_long = from.longitude;
        booking.end_point_lat = to.latitude;
        booking.end_point_long = to.longitude;
        booking.route_source = "Blue Area, Islamabad";
        booking.route_destination = "Saddar, Rawalpindi";
        // The route points are the stub's overview polyline for the same two points.
        booking.source_to_destination_points = directions(from, to).routes.get(0).overviewPolyline.points;
        booking.cab_fare = 400;
        Calendar start = Calendar.getInstance();
        // Math.min(0, minutes) leaves the start at now for positive minutes; for -60 it moves the
        // start back 120 minutes.
        start.add(Calendar.MINUTE, Math.min(0, minutes) * 2);
        booking.start_time = DateFormatHelper.formatIsoDateTime(start);
        // The expiry is |minutes| after the start: 60 gives one hour from now, and -60 gives 120
        // minutes back plus 60, an hour ago.
        booking.expiration_date = DateFormatHelper.getExpiryIsoDateTimeExact(booking.start_time, Math.abs(minutes));
        return call((Callback<CabBooking> cb) -> Api.SERVICE.passengerCabBooked(booking, cb));
    }

    private List<Long> bookedCabIds() throws Exception {
        List<Long> ids = new java.util.ArrayList<>();
        for (DriverRequestAcceptedNotification n : StubBackend.<List<DriverRequestAcceptedNotification>>call(Api.SERVICE::getMyBookedCab)) {
            ids.add(n.cab_booked.id);
        }
        return ids;
    }

    /** Types the text into the field, waits for the suggestions and taps the first. */
    private void pickPlace(AutoCompleteTextView field, String text) throws Exception {
        field.performClick();
        field.setText(text);
        // The suggestions come from an asynchronous request, so the popup is awaited and the
        // looper drained before tapping.
        waitFor(field::isPopupShowing);
        idle();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        popup.performItemClick(0);
        idle();
    }

    private FrameActivity open(Consumer<Activity> navigate) {
        return start(StubBackend.navigate(navigate));
    }

    private FrameActivity start(Intent intent) {
        assertNotNull(intent);
        // windowFocusChanged(true) gives the window focus, which the suggestion popup also depends
        // on.
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class, intent).setup().windowFocusChanged(true).get();
        // Robolectric leaves the window's visibility GONE; a shown window is what lets the place
        // suggestions drop down.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        return activity;
    }

    private Intent waitForStart(Activity activity) throws Exception {
        // Peeking leaves the start in place until it is there; only then is it taken.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Drags the first row most of its width toward the start. */
    private void swipeFirstRow(ListView list) {
        idle();
        View row = list.getChildAt(0);
        // Vertically the middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        float startX = row.getWidth() - 5;
        // With a width of 1000 the drag runs from x 995 to x 195, 80 % of the width toward the
        // start.
        float endX = startX - 0.8f * row.getWidth();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {startX, (startX + endX) / 2, endX, endX};
        // All four events share one down time, so the list treats them as one gesture.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    private static Button undoButton() {
        // The undo bar lives in a window of its own, so every window's view tree is searched.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Button undo = find(root);
            if (undo != null) {
                return undo;
            }
        }
        throw new AssertionError("no undo bar");
    }

    private static Button find(View view) {
        // isShown keeps a hidden undo button from matching.
        if (view instanceof Button && "Undo".contentEquals(((Button) view).getText()) && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static LatLng last(Polyline line) {
        return line.getPoints().get(line.getPoints().size() - 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
