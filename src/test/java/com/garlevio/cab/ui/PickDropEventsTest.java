/*
 * Runs the pick-and-drop form and the events screens under Robolectric against StubBackend, which
 * every test shares. Where a test needs a user, it signs up a phone-verified account and stores it
 * in AppPreferences as the logged-in user. It then opens the screen from the intent Navigator
 * builds, or builds the activity directly. It drives the views and waits with waitFor on the
 * replies that arrive later before asserting. Form tests check what the screen shows (toasts,
 * field errors, a dialog) and what the backend kept. Event tests check row order, dates counted
 * from today in Karachi, and the intent a tap starts.
 */
package com.garlevio.cab.ui;

import static com.garlevio.cab.StubBackend.call;
import static com.garlevio.cab.StubBackend.navigate;
import static com.garlevio.cab.StubBackend.signUpVerified;
import static com.garlevio.cab.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevio.cab.EventActivity;
import com.garlevio.cab.FrameActivity;
import com.garlevio.cab.R;
import com.garlevio.cab.StubBackend;
import com.garlevio.cab.TabbedActivity;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.response.GooglePlaces;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.Navigator;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;

/**
 * Pick and drop and the events screens, run against the stub backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PickDropEventsTest {

	@Before
	public void startServer() {
		// Gets the shared StubBackend before every test; what earlier tests stored in it stays
		// there, which is why later figures are compared with lower bounds.
		StubBackend.get();
	}

	/** A new account with its phone verified, kept as the app keeps the logged-in user. */
	private void logInVerified(String email) throws Exception {
		// Only the email changes from test to test, so each call signs up a separate account;
		// signUpVerified returns the user that setCurrentUser then keeps as logged in.
		final Register.RegisterBody body = new Register.RegisterBody("zara", "ali", email, "+923001112233", "secret", "female", false);
		AppPreferences.setCurrentUser(RuntimeEnvironment.getApplication(), signUpVerified(body));
	}

	private static FrameActivity openPickAndDrop() {
		// The intent comes from Navigator.openPickAndDrops through navigate, so FrameActivity
		// starts with the extras the app itself passes; setup() then takes it through create,
		// start and resume.
		final Intent intent = navigate(Navigator::openPickAndDrops);
		return Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
	}

	/** Types into a place field and taps the first suggestion of its drop-down. */
	private static void pick(AutoCompleteTextView field, String typed) throws Exception {
		field.requestFocus();
		field.setText(typed);
		// Suggestions come back from the backend later, so the drop-down is opened only once the
		// adapter holds at least one row; with none there would be nothing at position 0 to click.
		waitFor(() -> field.getAdapter().getCount() > 0);
		// The host has no window focus, which the drop-down waits for.
		field.showDropDown();
		// Runs the posted work so the popup list is built before the newest ListPopupWindow is
		// looked up and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
	}

	@Test
	public void pickAndDropRequestIsSentAndAnswered() throws Exception {
		logInVerified("zara.pickdrop@example.pk");
		final FrameActivity activity = openPickAndDrop();
		// The fragment is kept so its place fields and LatLng fields can be read, and in the next
		// test set, directly.
		final PickAndDropFragment form = (PickAndDropFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

		pick((AutoCompleteTextView) activity.findViewById(R.id.startPoint), "saddar");
		pick((AutoCompleteTextView) activity.findViewById(R.id.endPoint), "comsats");
		// The test treats a latitude of 0 as not yet resolved; waiting for both points keeps the
		// send from failing the start or end check.
		waitFor(() -> form.startLatLng.latitude != 0 && form.endLatLng.latitude != 0);
		// Picking the suggestion replaces the typed "comsats" with the suggestion's full
		// description.
		assertEquals("COMSATS University Islamabad, Park Road, Chak Shahzad, Islamabad, Pakistan", form.endPoint.getText().toString());
		((EditText) activity.findViewById(R.id.company)).setText("COMSATS");
		((EditText) activity.findViewById(R.id.existing_pickup_rate)).setText("6000");
		((EditText) activity.findViewById(R.id.willing_to_pay)).setText("5200");
		activity.findViewById(R.id.pick_drop_send).performClick();

		// The toast comes only after the backend answers, so the test waits for its text instead
		// of asserting right after the click.
		waitFor(() -> "Your pick and drop request has been received.".equals(ShadowToast.getTextOfLatestToast()));
		final List<JsonObject> stored = StubBackend.get().pickDropRequests();
		// The last stored request is the one this test sent, since earlier tests may have added
		// theirs; the amount typed as text arrives as the number 5200.
		assertEquals(5200, stored.get(stored.size() - 1).get("willing_to_pay").getAsInt());
	}

	@Test
	public void theFormAsksForLoginThenPlacesThenTheRate() throws Exception {
		final FrameActivity activity = openPickAndDrop();
		final PickAndDropFragment form = (PickAndDropFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
		final View send = activity.findViewById(R.id.pick_drop_send);

		// No user is stored yet, so the first click brings up the login prompt dialog; idling lets
		// its fragment transaction commit before the lookup by tag.
		send.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("login prompt", activity.getSupportFragmentManager().findFragmentByTag("Message Dialog Fragment"));

		logInVerified("zara.form@example.pk");
		// The start point is set and then its text typed over, and the send is refused with the
		// start-point message, so the form treats a typed-over start as not picked.
		form.startLatLng = new LatLng(33.59, 73.05);
		form.startPoint.setText("Saddar, typed over");
		send.performClick();
		assertEquals(activity.getString(R.string.enter_location_points_start), ShadowToast.getTextOfLatestToast());

		// Both points set, but to the same coordinates, trips the check that source and
		// destination differ.
		form.startLatLng = new LatLng(33.59, 73.05);
		form.endLatLng = new LatLng(33.59, 73.05);
		send.performClick();
		assertEquals("Before posting a route source and destination must be different.", ShadowToast.getTextOfLatestToast());

		// With two different points the place checks pass, and the empty rate field gets a field
		// error rather than a toast; the order of checks is login, places, sameness, then rate.
		form.endLatLng = new LatLng(33.65, 73.16);
		send.performClick();
		assertEquals("Please enter existing pickup rates.", ((EditText) activity.findViewById(R.id.existing_pickup_rate)).getError().toString());
	}

	/**
	 * Waits until a fragment of the given tab class has a view whose list holds rows, then returns
	 * that list; the null return is reached only when no fragment of that class is attached.
	 */
	private static ListView eventList(EventActivity activity, Class<? extends Fragment> tab) throws Exception {
		waitFor(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (tab.isInstance(f) && f.getView() != null) {
					return ((ListView) f.getView().findViewById(android.R.id.list)).getAdapter().getCount() > 0;
				}
			}
			return false;
		});
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) return (ListView) f.getView().findViewById(android.R.id.list);
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** "Mar 9" for the day that many days from today in Karachi, as the rows begin. */
	private static String day(int days) {
		// Locale.US keeps the month abbreviation in English whatever the JVM default is, and the
		// Karachi zone makes "today" match the rows near midnight; day(-6) gives the day six days
		// ago.
		return DateTimeFormatter.ofPattern("MMM d", Locale.US).format(LocalDate.now(ZoneId.of("Asia/Karachi")).plusDays(days));
	}

	@Test
	public void upcomingEventsAreListedSoonestFirstAndATapOpensBookACab() throws Exception {
		final EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
		final ListView list = eventList(activity, UpcomingEventsFragment.class);

		// Expected order, soonest first, with each event's offset in days from today that its time
		// text must start with.
		final String[] names = {"Pindi Cricket Night", "Tech Job Fair", "Book Fair"};
		final int[] days = {3, 9, 24};
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			final View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], text(row, R.id.eventName));
			assertTrue(text(row, R.id.time), text(row, R.id.time).startsWith(day(days[i])));
		}

		// Tapping the first row must start an activity whose "-fragment_name" extra names
		// BookCabFragment.
		list.performItemClick(null, 0, 0);
		final Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BookCabFragment.class.getName(), next.getStringExtra("-fragment_name"));
	}

	@Test
	public void pastEventsAreListedLatestFirstWithTheRidesSharedToThem() throws Exception {
		logInVerified("zara.events@example.pk");
		final Route route = new Route();
		route.start_point_lat = 33.7295; // Faisal Mosque
		route.start_point_long = 73.0372;
		route.end_point_lat = 33.6931; // Pakistan Monument, where Lok Mela is
		route.end_point_long = 73.0689;
		route.no_of_seats = 3;
		// The route is posted before the activity is built, so the past-events figures already
		// include it.
		call((Callback<Route> cb) -> Api.SERVICE.postRoute(route, cb));

		final EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
		final ListView list = eventList(activity, PastEventsFragment.class);

		// Two past events, the latest first: Lok Mela six days ago, then Margalla Hiking Day.
		assertEquals(2, list.getAdapter().getCount());
		final View lokMela = list.getAdapter().getView(0, null, list);
		assertEquals("Lok Mela", text(lokMela, R.id.eventName));
		assertTrue(text(lokMela, R.id.time).startsWith(day(-6)));
		assertEquals("Margalla Hiking Day", text(list.getAdapter().getView(1, null, list), R.id.eventName));
		// The route of about 4.9 km counts; other tests' routes may add to the figures.
		assertTrue(number(text(lokMela, R.id.shared)) >= 1);
		assertTrue(number(text(lokMela, R.id.distance)) >= 5);
		assertTrue(number(text(lokMela, R.id.corbandiOxcide)) >= 580);
	}

	@Test
	public void routeFieldsOfTheEventsSearchSuggestUpcomingEvents() throws Exception {
		// The Events search comes from Navigator.openTabbed through navigate, so TabbedActivity
		// gets the same extras as in the app.
		final Intent intent = navigate(caller -> Navigator.openTabbed(caller, 0, true, "Events"));
		final TabbedActivity activity = Robolectric.buildActivity(TabbedActivity.class, intent).setup().get();
		final AutoCompleteTextView start = (AutoCompleteTextView) activity.findViewById(R.id.start_point);

		start.setText("fair");
		// Suggestions arrive after the text changes, so the count is read only once it is above
		// zero.
		waitFor(() -> start.getAdapter().getCount() > 0);

		// "fair" matches two upcoming events, Tech Job Fair before Book Fair; each suggestion is a
		// Prediction that carries its event.
		assertEquals(2, start.getAdapter().getCount());
		assertEquals("Tech Job Fair", ((GooglePlaces.Prediction) start.getAdapter().getItem(0)).event.event_name);
		final View row = start.getAdapter().getView(1, null, null);
		assertEquals("Book Fair", text(row, R.id.places_name));
		// The second line of a suggestion row begins with the event's venue.
		assertTrue(text(row, R.id.places_location).startsWith("Centaurus Mall"));
	}

	private static int number(String figure) {
		// Takes the integer before the first whitespace; for example, "580 g" gives 580. A figure
		// that does not start with an integer throws NumberFormatException and fails the test.
		return Integer.parseInt(figure.split("\\s")[0]);
	}
}
