/*
 * Drives the rider's side of ride sharing through real screens under Robolectric, with the backend
 * reached through StubBackend and the Api service. Each test gets fresh accounts and two routes
 * from postRoutes, then starts activities from intents built by Navigator, reads what they start
 * next from the shadow, and starts that intent in turn. The logged-in user the app sees is set
 * apart from the backend session: login only changes AppPreferences, while Api.SERVICE.login
 * switches who the backend acts for. Asynchronous screens are awaited with waitFor, and posted
 * main-looper work is run by idle.
 */
package com.garlevio.cab.ui;

import static com.garlevio.cab.StubBackend.call;
import static com.garlevio.cab.StubBackend.navigate;
import static com.garlevio.cab.StubBackend.signUpVerified;
import static com.garlevio.cab.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlevio.cab.FrameActivity;
import com.garlevio.cab.ProfileActivityV12;
import com.garlevio.cab.R;
import com.garlevio.cab.StubBackend;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.BookRide;
import com.garlevio.cab.communication.OnRouteSelectionEvent;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.response.BookedRoutes;
import com.garlevio.cab.communication.response.GMapDirections;
import com.garlevio.cab.communication.response.Review;
import com.garlevio.cab.communication.response.Reviews;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.RouteBookedNotification;
import com.garlevio.cab.communication.response.Routes;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.communication.response.Vehicle;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.Preferences;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;

/**
 * Finding a ride against the stub backend: a driver has posted a route near the searched start and
 * end and one that is not; a verified rider searches, books seats, sees them in my rides and rates
 * the ride once it has taken place.
 */
@RunWith(RobolectricTestRunner.class)
public class FindRideTest {

    private static final double[] CENTAURUS = {33.7078, 73.0499}, SADDAR = {33.5973, 73.0479},
            JINNAH_SUPER = {33.721, 73.0557}, RAJA_BAZAAR = {33.6155, 73.066},
            FAISAL_MOSQUE = {33.7295, 73.0372}, AIRPORT = {33.549, 72.8252};
    /**
     * Counts sign-ups across every test in this class, since it is static and never reset, so each
     * account and each number plate gets a new suffix even when the backend keeps data between
     * tests.
     */
    private static int accounts;

    private User driver, rider;
    /**
     * near starts and ends close to the searched CENTAURUS to SADDAR trip and must be matched,
     * while far runs elsewhere and must not be; tests check membership by id.
     */
    private Route near, far;

    @Before
    public void postRoutes() throws Exception {
        // Obtains the stub backend before any Api call is made; the sign-ups and route posts below
        // depend on it.
        StubBackend.get();
        // The driver signs up first, so the vehicle and both routes are added in the driver's
        // backend session; the rider's sign-up comes last.
        driver = signUp("Driver");
        // accounts was just raised by signUp, so the plate differs from one test run to the next.
        final Vehicle car = new Vehicle("Corolla", "White", "LEA-" + accounts);
        final Vehicle vehicle = call((Callback<Vehicle> cb) -> Api.SERVICE.addVehicle(car, cb));
        near = postRoute(JINNAH_SUPER, RAJA_BAZAAR, vehicle);
        far = postRoute(FAISAL_MOSQUE, AIRPORT, vehicle);
        rider = signUp("Rider");
    }

    @Test
    public void searchNeedsTheStartThenOpensMatchedRidesWithTheSeats() {
        // The tabbed screen opens on tab 1, which the tests use as the find tab.
        final FragmentActivity tabs = start(tabbedIntent());
        tabs.findViewById(R.id.search_ride).performClick();
        // Searching before any point is picked only shows a toast; asserting that nothing started
        // shows the check runs before any navigation.
        assertEquals(tabs.getString(R.string.enter_location_points_start), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tabs).getNextStartedActivity());

        // Two seats chosen here become spinner position 1 inside search, and come back as
        // no_of_seats on the searched route.
        final Route searched = route(search(tabs, CENTAURUS, SADDAR, 2));
        assertEquals(CENTAURUS[0], searched.start_point_lat, 0);
        assertEquals(SADDAR[1], searched.end_point_long, 0);
        assertEquals("Saddar", searched.route_destination);
        assertEquals(2, searched.no_of_seats);
    }

    @Test
    public void matchedRidesAreTheRoutesNearTheSearchAndRowsOpenRouteAndDriver() {
        // The app must see a logged-in rider before the matched-rides screen opens.
        login(rider);
        final FragmentActivity matched = start(searchIntent(CENTAURUS, SADDAR));
        final RecyclerView list = matched.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        final ArrayList<Long> ids = new ArrayList<>();
        // Collects the ids in adapter order, so indexOf below gives the adapter position of the
        // near route.
        for (Object route : ((RideListAdapter) list.getAdapter()).items) ids.add(((Route) route).id);
        assertTrue(ids.contains(near.id));
        assertFalse(ids.contains(far.id));
        // The tooltip on the routes action is shown once.
        assertEquals(1, Preferences.getInt(matched, "recentToolTip_1"));
        // Turned, the screen loads its rides again.
        final RecyclerView turned = Robolectric.buildActivity(FrameActivity.class, searchIntent(CENTAURUS, SADDAR)).setup().recreate()
                .get().findViewById(R.id.recycler_view);
        waitFor(() -> turned.getAdapter().getItemCount() == list.getAdapter().getItemCount());

        // The row must be scrolled into view and laid out by idle, or
        // findViewHolderForAdapterPosition returns null for it.
        list.scrollToPosition(ids.indexOf(near.id));
        idle();
        final View row = list.findViewHolderForAdapterPosition(ids.indexOf(near.id)).itemView;
        row.findViewById(R.id.match_ride).performClick();
        final Bundle detail = extras(shadowOf(matched).getNextStartedActivity());
        assertEquals(near.id, ((Route) detail.getParcelable("_route")).id);
        assertEquals(CENTAURUS[0], ((Route) detail.getParcelable("_searched_route")).start_point_lat, 0);
        // The searched route's distance came from the directions before the search was sent.
        assertTrue(((Route) detail.getParcelable("_searched_route")).distance > 10);

        row.findViewById(R.id.userImage).performClick();
        final Intent profile = shadowOf(matched).getNextStartedActivity();
        assertEquals(ProfileActivityV12.class.getName(), profile.getComponent().getClassName());
        // The profile intent is started as a real activity, so its list can be read.
        final FragmentActivity driverProfile = start(profile);
        final RecyclerView rows = driverProfile.findViewById(R.id.recycler_view);
        // The tapped route comes first, above the driver's profile sections.
        assertEquals(near.route_source, ((TextView) rows.getChildAt(0).findViewById(R.id.source)).getText().toString());
    }

    @Test
    public void noMatchOffersACab() {
        // Nobody drives in Karachi in the stub.
        final FragmentActivity matched = start(searchIntent(new double[]{24.86, 67.0}, new double[]{24.93, 67.1}));
        final View bookCab = matched.findViewById(R.id.book_cab);
        // book_cab only becomes visible once the empty result has arrived, so the test waits for
        // it.
        waitFor(() -> bookCab.getVisibility() == View.VISIBLE);
        bookCab.performClick();
        final Intent cab = shadowOf(matched).getNextStartedActivity();
        assertEquals(BookCabFragment.class.getName(), cab.getStringExtra("-fragment_name"));
        assertEquals(24.86, ((Route) extras(cab).getParcelable("_route")).start_point_lat, 0);
        // Offering a cab replaces the matched screen rather than stacking on it.
        assertTrue(matched.isFinishing());
    }

    @Test
    public void eventRidesEndNearTheEventAndTheMenuOpensTheFindTab() {
        // Only the end point is set, as for an event; matching then needs nothing but the route's
        // end near the event.
        final Route event = new Route();
        event.end_point_lat = RAJA_BAZAAR[0];
        event.end_point_long = RAJA_BAZAAR[1];
        // The third argument marks the search as an event search, which makes the floating action
        // menu visible.
        final FragmentActivity rides = start(navigate(activity -> Navigator.openMatchedRides(activity, event, true)));
        final RecyclerView list = rides.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        boolean found = false;
        // found is or-ed over every row, so any order of results passes as long as near appears.
        for (Object route : ((RideListAdapter) list.getAdapter()).items) found |= ((Route) route).id == near.id;
        assertTrue(found);

        final ViewGroup menu = rides.findViewById(R.id.action_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu's own button, added after the two actions, opens it.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        rides.findViewById(R.id.bookRide).performClick();
        // Advances the main looper by 100 milliseconds so an action posted with a delay after the
        // menu tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final Bundle tab = extras(shadowOf(rides).getNextStartedActivity());
        // Index 1 opens the find tab, and _event carries the event flag on.
        assertEquals(1, tab.getInt("_index"));
        assertTrue(tab.getBoolean("_event"));
    }

    @Test
    public void bookingNeedsALoginThenSendsTheSeatsAndClosesOnOk() throws Exception {
        // The detail screen opens while no user is set in the app, which the first booking attempt
        // relies on.
        final FragmentActivity detail = start(detailIntent(matchedNear()));
        final Spinner seats = detail.findViewById(R.id.numberOfSeats);
        // Position 1 means two seats, so the fare text below is twice the per-seat fare.
        seats.setSelection(1);
        idle();
        // The backend's fare is per seat and follows the route's length.
        assertTrue(near.route_fare > 0 && near.route_fare != far.route_fare);
        assertEquals(String.format("Rs. %s for the seats chosen, 3 seats on the route, %.2f km", near.route_fare * 2, near.distance),
                ((TextView) detail.findViewById(R.id.tv_route_fair)).getText().toString());
        // The route in dark grey and the searched route in red.
        final SupportMapFragment map = (SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.mapFragment);
        // Two polylines are drawn once the map is ready: the driver's route and the searched
        // route.
        waitFor(() -> map.getMap().getPolylines().size() == 2);

        detail.findViewById(R.id.book_a_route).performClick();
        // Without a logged-in user the tap only opens the message dialog, and the backend records
        // no booking.
        waitFor(() -> dialog(detail, "Message Dialog Fragment") != null);
        assertEquals(0, bookedRides().results.size());

        login(rider);
        detail.findViewById(R.id.book_a_route).performClick();
        // After login the confirmation is shown in the dialog tagged Error dialog, and tapping its
        // OK finishes the screen.
        waitFor(() -> dialog(detail, "Error dialog") != null);
        final View success = dialog(detail, "Error dialog").getDialog().findViewById(R.id.ok_button);
        assertEquals("Your request has been sent to the driver.",
                ((TextView) dialog(detail, "Error dialog").getDialog().findViewById(R.id.message)).getText().toString());
        success.performClick();
        assertTrue(detail.isFinishing());
        // The booking made through the screen carries the near route and the two seats chosen.
        assertEquals(near.id, bookedRides().results.get(0).route.id);
        assertEquals(2, bookedRides().results.get(0).no_of_booked_seats);
    }

    @Test
    public void bookingMoreSeatsThanAreFreeShowsTheServersMessage() throws Exception {
        login(rider);
        // The route is fetched from the backend and then altered on the client only, so the screen
        // offers more seats than the server will accept.
        final Route stale = matchedNear();
        stale.no_of_available_seats = 5;
        final FragmentActivity detail = start(detailIntent(stale));
        ((Spinner) detail.findViewById(R.id.numberOfSeats)).setSelection(4);
        detail.findViewById(R.id.book_a_route).performClick();
        waitFor(() -> "Only 3 seats are free on this route.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused booking keeps the detail screen open so the rider can pick again.
        assertFalse(detail.isFinishing());

        // With no seat left there is none to choose.
        stale.no_of_available_seats = 0;
        // With zero available seats the toast appears right after the tap, without waiting, so
        // this check happens before any request.
        final FragmentActivity full = start(detailIntent(stale));
        full.findViewById(R.id.book_a_route).performClick();
        assertEquals("0 seats available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myRidesListTheBookingAndTheEmptyListLeadsToFinding() throws Exception {
        login(rider);
        final FragmentActivity empty = start(navigate(Navigator::openMyBookingsFragment));
        final View emptyView = empty.findViewById(R.id.multiStateView).findViewWithTag("empty");
        // The multi-state view shows its empty child once the rider's empty booking list has
        // loaded.
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE);
        emptyView.performClick();
        // The empty view leads to the find tab, index 1.
        assertEquals(1, extras(shadowOf(empty).getNextStartedActivity()).getInt("_index"));

        // The booking goes straight through the Api, in the backend session the rider signed up
        // with.
        book(2);
        final FragmentActivity mine = start(navigate(Navigator::openMyBookingsFragment));
        final ListView list = mine.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        final View row = list.getAdapter().getView(0, null, list);
        assertEquals(near.route_source, ((TextView) row.findViewById(R.id.source)).getText().toString());
        assertEquals("2 seats booked", ((TextView) row.findViewById(R.id.seats)).getText().toString());
    }

    @Test
    public void recentRoutesAreTheUsersRoutesAndOpenTheDetail() throws Exception {
        // Switches the backend session to the driver, whose recent routes are the two posted in
        // setup.
        call((Callback<User> cb) -> Api.SERVICE.login(new Register.RegisterBody(driver.email, "secret"), cb));
        final FragmentActivity recent = start(navigate(Navigator::openRoutes));
        final ListView list = recent.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the far route, the second one the driver posted.
        list.performItemClick(null, 1, 1);
        assertEquals(far.id, ((Route) extras(shadowOf(recent).getNextStartedActivity()).getParcelable("_route")).id);
    }

    @Test
    public void aTakenRideIsRatedFromTheHistory() throws Exception {
        login(rider);
        book(1);
        // The driver accepts the booking with request_status 1, then the backend session goes back
        // to the rider; the app's user stays the rider throughout.
        call((Callback<User> cb) -> Api.SERVICE.login(new Register.RegisterBody(driver.email, "secret"), cb));
        final RouteBookedNotification accept = new RouteBookedNotification();
        accept.route_id = near.id;
        accept.booked_user_id = rider.id;
        accept.request_status = 1;
        call((Callback<JsonObject> cb) -> Api.SERVICE.respondTORequestedRoute(accept, cb));
        call((Callback<User> cb) -> Api.SERVICE.login(new Register.RegisterBody(rider.email, "secret"), cb));

        final Bundle args = new Bundle();
        args.putParcelable("_user", rider);
        // Built by hand so HistoryListFragment receives the rider in its _bundle_extras, the
        // bundle the extras helper reads.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra("-fragment_name", HistoryListFragment.class.getName()).putExtra("_bundle_extras", args);
        final FragmentActivity history = start(intent);
        final ListView list = history.findViewById(android.R.id.list);
        // The first row is the header placeholder.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the booked ride, as row 0 is the header.
        final View rate = list.getAdapter().getView(1, null, list).findViewById(R.id.reviewUser);
        assertEquals("Rate Driver", ((TextView) rate).getText().toString());
        // The recycler version of the screen lists the same ride.
        final RecyclerView recycler = start(new Intent(intent).putExtra("-fragment_name", HistoryRecyclerFragment.class.getName()))
                .findViewById(R.id.recycler_view);
        // The recycler screen has no header row, so its one item is the same ride.
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        // The rate button of the list row is tapped only after the recycler screen was started, so
        // the next started activity is still the one from this tap.
        rate.performClick();

        final FragmentActivity rating = start(shadowOf(history).getNextStartedActivity());
        // The rating screen asks about the driver by the names given at sign-up.
        assertEquals("Driver Khan?", ((TextView) rating.findViewById(R.id.tv_ride_owner_name)).getText().toString());
        // No star, no review.
        rating.findViewById(R.id.submit_review).performClick();
        assertEquals("Please rate it first", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isFinishing());
        ((RatingBar) rating.findViewById(R.id.rate_route_bar)).setRating(4);
        ((TextView) rating.findViewById(R.id.review)).setText("Smooth ride");
        rating.findViewById(R.id.on_time).performClick();
        rating.findViewById(R.id.friendly).performClick();
        // no_well_kept stands for a negative answer, so the review stores well_kept as false while
        // on_time and friendly are true.
        rating.findViewById(R.id.no_well_kept).performClick();
        rating.findViewById(R.id.submit_review).performClick();
        // Finishing the screen marks that the review was sent; the test then reads it back from
        // the backend.
        waitFor(rating::isFinishing);

        // Reviews are fetched for the driver, and the first one is the only review written in this
        // test.
        final Review review = ((Reviews) call((Callback<Reviews> cb) -> Api.SERVICE.getReviews(driver.id, cb))).results.get(0);
        assertEquals(4, review.rating);
        assertEquals("Smooth ride", review.review);
        assertTrue(review.on_time && review.friendly && !review.well_kept);
    }

    // ---- the rider's steps

    private Intent tabbedIntent() {
        // Tab 1 is the find tab; the title text only names the screen.
        return navigate(activity -> Navigator.openTabbed(activity, 1, false, "Garlevio"));
    }

    /** Picks the points as TabbedActivity hands them to its tabs, chooses the seats and searches. */
    private static Intent search(FragmentActivity tabs, double[] from, double[] to, int seats) {
        final Bundle points = new Bundle();
        points.putDouble("start_point_lat", from[0]);
        points.putDouble("start_point_long", from[1]);
        points.putDouble("end_point_lat", to[0]);
        points.putDouble("end_point_long", to[1]);
        points.putString("_start_point_destination", "Centaurus Mall");
        points.putString("_end_point_destination", "Saddar");
        // Posting the selection event fills the search form with these points and the two place
        // names, both fixed whatever the coordinates.
        EventBusHolder.getInstance().post(new OnRouteSelectionEvent(points));
        ((Spinner) tabs.findViewById(R.id.numberOfSeats)).setSelection(seats - 1);
        tabs.findViewById(R.id.search_ride).performClick();
        // Returns the intent of the matched-rides screen, or null when the search was refused.
        return shadowOf(tabs).getNextStartedActivity();
    }

    private Intent searchIntent(double[] from, double[] to) {
        // Every call opens a new tabbed activity and searches with one seat.
        final FragmentActivity tabs = start(tabbedIntent());
        return search(tabs, from, to, 1);
    }

    private Route matchedNear() throws Exception {
        // Uses the same search the app would send and asks the backend directly, so the returned
        // route holds the server's fare, distance and seats.
        final Route search = route(searchIntent(CENTAURUS, SADDAR));
        for (Route r : ((Routes) call((Callback<Routes> cb) -> Api.SERVICE.fetchMatchedRides(search, cb))).results) {
            if (r.id == near.id) return r;
        }
        // Fails the test if the backend does not match the near route for this search.
        throw new AssertionError("the near route does not match");
    }

    private Intent detailIntent(Route route) throws Exception {
        final Bundle args = new Bundle();
        args.putParcelable("_route", route);
        // The searched route comes from a fresh search, so the detail screen gets the same pair
        // the matched list would hand it.
        args.putParcelable("_searched_route", route(searchIntent(CENTAURUS, SADDAR)));
        return navigate(activity -> Navigator.openBookingDetails(activity, args));
    }

    private void book(int seats) throws Exception {
        final BookRide.BookRideRequest request = new BookRide.BookRideRequest();
        request.route_id = near.id;
        request.no_of_seats = seats;
        call((Callback<BookRide.BookRideResponse> cb) -> Api.SERVICE.bookRide(request, cb));
    }

    private BookedRoutes bookedRides() throws Exception {
        // Reads the bookings through the Api, so it shows what the backend stored and not what a
        // screen displays.
        return call((Callback<BookedRoutes> cb) -> Api.SERVICE.getBookedRides(cb));
    }

    private static void login(User user) {
        // Only the app's stored user changes; the backend session stays whatever the last Api
        // login or sign-up left.
        AppPreferences.setCurrentUser(RuntimeEnvironment.getApplication(), user);
    }

    // ---- set-up through the backend

    private User signUp(String name) throws Exception {
        // Pre-increment, so the first account in a run gets 1.
        final int n = ++accounts;
        // The counter and nanoTime together keep emails apart across tests and across runs.
        final String email = name.toLowerCase() + n + "." + System.nanoTime() + "@example.pk";
        // The remainder by ten million leaves at most seven digits and %07d pads it, so 42 becomes
        // 0000042 and the number keeps a fixed length.
        final String phone = "+92300" + String.format("%07d", System.nanoTime() % 10000000);
        return signUpVerified(new Register.RegisterBody(name, "khan", email, phone, "secret", "male", false));
    }

    /** A route that started yesterday, with its line and length from the directions, as the route map posts it. */
    private static Route postRoute(double[] from, double[] to, Vehicle vehicle) throws Exception {
        final Map<String, String> query = new HashMap<>();
        query.put("origin", from[0] + "," + from[1]);
        query.put("destination", to[0] + "," + to[1]);
        query.put("mode", "driving");
        // The route's line and length come from the directions service, as the route map gets them
        // before posting.
        final GMapDirections directions = call((Callback<GMapDirections> cb) -> Api.G_PLACE_SERVICES.getDirection("key", query, cb));
        final Route route = new Route();
        route.start_point_lat = from[0];
        route.start_point_long = from[1];
        route.end_point_lat = to[0];
        route.end_point_long = to[1];
        // Arrays are compared by reference, so only the JINNAH_SUPER constant itself yields that
        // name; every other start is named Faisal Mosque.
        route.route_source = from == JINNAH_SUPER ? "Jinnah Super Market" : "Faisal Mosque";
        route.route_destination = "Rawalpindi";
        route.route_points = directions.routes.get(0).overviewPolyline.points;
        // The leg distance arrives in metres, so 12345 becomes 12.345 km.
        route.distance = directions.routes.get(0).legs.get(0).distance.value / 1000.0;
        route.no_of_seats = 3;
        route.vehicle_id = vehicle.id;
        final Calendar yesterday = Calendar.getInstance();
        // Starting yesterday puts the ride in the past, which the rating test needs for the ride
        // to show in history.
        yesterday.add(Calendar.DATE, -1);
        route.start_time = DateFormatHelper.formatIsoDateTime(yesterday);
        return call((Callback<Route> cb) -> Api.SERVICE.postRoute(route, cb));
    }

    // ---- plumbing

    @SuppressWarnings("unchecked")
    private static FragmentActivity start(Intent intent) {
        try {
            // The activity class is read from the intent's component, so the same helper starts
            // FrameActivity, TabbedActivity or the profile screen.
            final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs the activity through its lifecycle to resume before it is returned.
            final FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
            // Runs work posted to the main looper during start-up, so views filled by posted tasks
            // are ready for the caller.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // An unknown class is a broken intent, so it fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    private static Bundle extras(Intent intent) {
        // Navigator puts a screen's arguments in this bundle, as the history intent built by hand
        // also does.
        return intent.getBundleExtra("_bundle_extras");
    }

    private static Route route(Intent matchedRides) {
        return extras(matchedRides).getParcelable("_route");
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null while no fragment carries the tag, which lets waitFor poll it.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
