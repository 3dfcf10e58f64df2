/*
 * Drives the driver's side of ride sharing through real screens under Robolectric, with the
 * backend reached through StubBackend and the Api service. A test usually logs in a new verified
 * account, opens the offer tab of TabbedActivity, fills PostRouteFragment, follows the started
 * intent to the route map and posts from there, then reads the result back with myRoutes. Other
 * tests post routes straight through the Api and work on the my routes list: edit by tap, delete
 * by swipe with undo, reload on refresh. Asynchronous loads are awaited with waitFor, and posted
 * main-looper work is run with idle.
 */
package com.garlevio.cab.ui;

import static com.garlevio.cab.StubBackend.navigate;
import static com.garlevio.cab.StubBackend.signUpVerified;
import static com.garlevio.cab.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlevio.cab.FrameActivity;
import com.garlevio.cab.R;
import com.garlevio.cab.StubBackend;
import com.garlevio.cab.TabbedActivity;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.RefreshEvent;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.Routes;
import com.garlevio.cab.communication.response.Vehicle;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.Preferences;
import com.garlevio.cab.util.RideUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Offering rides against the stub backend: posting a route with a new car and way points, a car
 * with a photo, the form's checks, and my routes with swipe to delete.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferRideTest {

	@Before
	public void startServer() {
		// Obtains the stub backend before each test, so every Api call below reaches it.
		StubBackend.get();
	}

	/** A new account with its phone verified, kept as the app keeps the logged-in user. */
	private void logInVerified(String email) throws Exception {
		// Every account gets the same names and phone number; the callers keep the emails apart.
		final Register.RegisterBody body = new Register.RegisterBody("imran", "shah", email, "+923004445566", "secret", "male", false);
		// The signed-up user is stored as the app's current user, and the backend session is that
		// new account.
		AppPreferences.setCurrentUser(RuntimeEnvironment.getApplication(), signUpVerified(body));
	}

	private static TabbedActivity openOffer() {
		// Tab 0 is the offer tab with the post-route form.
		final Intent intent = navigate(from -> Navigator.openTabbed(from, 0, false, "Ride share"));
		return Robolectric.buildActivity(TabbedActivity.class, intent).setup().get();
	}

	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Returns the first fragment of the requested type, and null when none is attached.
			if (type.isInstance(f)) return type.cast(f);
		}
		return null;
	}

	/** Types into a place field and taps the first suggestion, as the suggestion list passes it on. */
	private static void pick(AutoCompleteTextView field, String typed) throws Exception {
		// The field must have focus and text before it fetches suggestions.
		field.requestFocus();
		field.setText(typed);
		waitFor(() -> field.getAdapter().getCount() > 0);
		final ListView suggestions = new ListView(field.getContext());
		// The dropdown itself is never shown, so a throwaway ListView is given the field's adapter
		// and passed to the click listener as the parent of position 0.
		suggestions.setAdapter(field.getAdapter());
		field.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
	}

	/** Opens Add vehicle with the plus button and fills it in; the photo, if any, comes from the chooser with the result. */
	private static DialogFragment fillCar(TabbedActivity activity, PostRouteFragment form, File photo, int result) throws Exception {
		// The plus button opens the dialog from the form's child fragment manager, and idle lets
		// that transaction commit before the tag lookup.
		form.getView().findViewById(R.id.img_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final DialogFragment dialog = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("add_vehicle_dialog");
		final View view = dialog.getView();
		if (photo != null) {
			view.findViewById(R.id.img_plus).performClick();
			// The photo button starts a chooser for a result; the test answers it with the given
			// result code and the file's Uri.
			final Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			shadowOf(activity).receiveResult(chooser, result, new Intent().setData(Uri.fromFile(photo)));
		}
		((EditText) view.findViewById(R.id.model)).setText("Suzuki Mehran");
		((EditText) view.findViewById(R.id.color)).setText("White");
		((EditText) view.findViewById(R.id.numberPlate)).setText("RIK-4521");
		// Adding the car sends it to the backend; callers wait on the spinner's count to see it
		// arrive.
		view.findViewById(R.id.add).performClick();
		return dialog;
	}

	private static Spinner carSpinner(PostRouteFragment form) {
		// The car spinner lists the cars followed by a last entry for adding a vehicle, so one car
		// gives a count of 2.
		return (Spinner) form.getView().findViewById(R.id.add_car);
	}

	private static List<Route> myRoutes() throws Exception {
		// Reads the logged-in account's routes from the backend, not from a screen.
		return StubBackend.<Routes>call(cb -> Api.SERVICE.getMyRoutes(cb)).results;
	}

	@Test
	public void aDriverPostsARouteWithANewCarAndWayPoints() throws Exception {
		logInVerified("imran.offer@example.pk");
		final TabbedActivity tabs = openOffer();
		final PostRouteFragment form = fragment(tabs, PostRouteFragment.class);
		pick((AutoCompleteTextView) tabs.findViewById(R.id.start_point), "faisal");
		pick((AutoCompleteTextView) tabs.findViewById(R.id.end_point), "comsats");
		// Both picks resolve their coordinates asynchronously, and zero marks a point not yet set.
		waitFor(() -> form.startLat != 0 && form.endLat != 0);

		fillCar(tabs, form, null, 0);
		waitFor(() -> carSpinner(form).getCount() == 2);
		assertEquals("Suzuki Mehran (RIK-4521)", carSpinner(form).getItemAtPosition(0).toString());
		assertEquals(tabs.getString(R.string.add_vehicle), carSpinner(form).getItemAtPosition(1).toString());
		((View) form.getView().findViewById(R.id.switch_return)).performClick();
		form.getView().findViewById(R.id.post_a_route).performClick();

		final Intent mapIntent = shadowOf(tabs).getNextStartedActivity();
		final FrameActivity mapScreen = Robolectric.buildActivity(FrameActivity.class, mapIntent).setup().get();
		final RouteMapFragment map = (RouteMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.container);
		// The map is ready once it draws two polylines; the test needs its googleMap to add way
		// points.
		waitFor(() -> map.googleMap != null && map.googleMap.getPolylines().size() == 2);
		assertEquals(View.VISIBLE, map.animatedView.getVisibility());

		// Two way points by long presses; tapping the first takes it away again.
		final GoogleMap googleMap = map.googleMap;
		googleMap.getOnMapLongClickListener().onMapLongClick(new LatLng(33.70, 73.20));
		// The decoded route_points hold the start, each way point and the end, so one way point
		// gives three points and two give four.
		waitFor(() -> RideUtils.decodePolyline(map.route.route_points).size() == 3);
		googleMap.getOnMapLongClickListener().onMapLongClick(new LatLng(33.69, 73.10));
		waitFor(() -> RideUtils.decodePolyline(map.route.route_points).size() == 4);
		// Markers stand only for way points, so tapping the first removes that way point and
		// leaves one marker.
		googleMap.getOnMarkerClickListener().onMarkerClick(googleMap.getMarkers().get(0));
		assertEquals(1, googleMap.getMarkers().size());
		waitFor(() -> RideUtils.decodePolyline(map.route.route_points).size() == 3);
		assertEquals(2, googleMap.getPolylines().size());

		mapScreen.findViewById(R.id.post_a_route).performClick();
		waitFor(mapScreen::isFinishing);
		final Route posted = myRoutes().get(0);
		assertEquals("Suzuki Mehran", posted.vehicle.model);
		assertTrue(posted.round_trip);
		final ArrayList<LatLng> path = RideUtils.decodePolyline(posted.route_points);
		assertEquals(3, path.size());
		// The remaining way point is the one at longitude 73.10, now between start and end; the
		// tolerance matches the five decimals an encoded polyline keeps.
		assertEquals(73.10, path.get(1).longitude, 1e-5);

		// Back on the form, the posted route is confirmed; OK leaves the screen.
		waitFor(() -> tabs.getSupportFragmentManager().findFragmentByTag("PostRouteConfirmDialog") != null);
		final DialogFragment confirm = (DialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("PostRouteConfirmDialog");
		assertEquals(posted.route_source, ((TextView) confirm.getDialog().findViewById(R.id.from_route)).getText().toString());
		confirm.getDialog().findViewById(R.id.ok).performClick();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void aCarWithAPhotoIsSentWithThePhoto() throws Exception {
		logInVerified("imran.photo@example.pk");
		// The pictures directory must exist so the later check can list it as empty.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		final File photo = File.createTempFile("car", ".jpg");
		// A tiny file on disk for the chooser to return.
		Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
		final TabbedActivity tabs = openOffer();
		final PostRouteFragment form = fragment(tabs, PostRouteFragment.class);

		// A cancelled chooser leaves no photo and no empty picture file.
		fillCar(tabs, form, photo, Activity.RESULT_CANCELED);
		waitFor(() -> carSpinner(form).getCount() == 2);
		assertNull(StubBackend.<ArrayList<Vehicle>>call(cb -> Api.SERVICE.getVehicle(cb)).get(0).photo);
		// The cancelled pick must leave no picture file behind in the public pictures directory.
		assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);

		fillCar(tabs, form, photo, Activity.RESULT_OK);
		// A count of 3 means two cars plus the add entry.
		waitFor(() -> carSpinner(form).getCount() == 3);
		final List<Vehicle> cars = StubBackend.<ArrayList<Vehicle>>call(cb -> Api.SERVICE.getVehicle(cb));
		assertEquals(2, cars.size());
		// Cars come back in the order added, so the second one carries the photo.
		assertNotNull(cars.get(1).photo);
	}

	@Test
	public void theFormChecksLoginPlacesAndCarInTurn() throws Exception {
		final TabbedActivity tabs = openOffer();
		final PostRouteFragment form = fragment(tabs, PostRouteFragment.class);
		final View post = form.getView().findViewById(R.id.post_a_route);

		// With no user stored, the first check shows a login prompt.
		post.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("login prompt", tabs.getSupportFragmentManager().findFragmentByTag("Message Dialog Fragment"));

		logInVerified("imran.form@example.pk");
		post.performClick();
		assertEquals(tabs.getString(R.string.enter_location_points_start), ShadowToast.getTextOfLatestToast());
		// The coordinates are set on the form directly, skipping the place fields; equal start and
		// end fail the next check.
		form.startLat = form.endLat = 33.7295;
		form.startLng = form.endLng = 73.0372;
		post.performClick();
		assertEquals("Before posting a route source and destination must be different.", ShadowToast.getTextOfLatestToast());
		// Changing one longitude makes the points differ, so the next missing piece is a vehicle.
		form.endLng = 73.16;
		post.performClick();
		assertEquals(tabs.getString(R.string.add_some_vehicle), ShadowToast.getTextOfLatestToast());
		// None of the failed checks opened the map screen.
		assertNull(shadowOf(tabs).getNextStartedActivity());

		// The info buttons show their tips; a refresh without a bundle (a rated ride) opens nothing.
		form.getView().findViewById(R.id.about_recur_trip).performClick();
		// The info button stores that its tip was shown once.
		assertEquals(1, Preferences.getInt(tabs, "RecurToolTip"));
		// A refresh with no bundle must not open the confirm dialog that a bundled refresh after
		// posting would.
		EventBusHolder.getInstance().post(new RefreshEvent(null));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(tabs.getSupportFragmentManager().findFragmentByTag("PostRouteConfirmDialog"));
	}

	/** Faisal Mosque to COMSATS, three seats, posted through the backend. */
	private static Route postRoute(long vehicleId) throws Exception {
		final Route route = new Route();
		route.start_point_lat = 33.7295;
		route.start_point_long = 73.0372;
		route.end_point_lat = 33.6518;
		route.end_point_long = 73.1566;
		route.route_source = "Faisal Mosque";
		route.route_destination = "COMSATS University Islamabad";
		// A fixed start time in the future, so the route stays a coming ride for listing and
		// editing.
		route.start_time = "2030-05-01T08:00:00Z";
		route.no_of_seats = 3;
		route.vehicle_id = vehicleId;
		// Posted in the current backend session, so the route belongs to the account logged in
		// last.
		return StubBackend.<Route>call(cb -> Api.SERVICE.postRoute(route, cb));
	}

	@Test
	public void aTapOnMyRouteOpensItOnTheOfferTabAndPostingSavesTheEdit() throws Exception {
		logInVerified("imran.edit@example.pk");
		final Vehicle car = StubBackend.<Vehicle>call(cb -> Api.SERVICE.addVehicle(new Vehicle("Suzuki Mehran", "White", "RIK-4521"), cb));
		// The route's id is kept to show that the edit below updates this route rather than adding
		// one.
		final long id = postRoute(car.id).id;

		final FrameActivity mine = Robolectric.buildActivity(FrameActivity.class,
				navigate(Navigator::openMyRoutes)).setup().get();
		final ListView list = (ListView) mine.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		final Intent edit = shadowOf(mine).getNextStartedActivity();
		// Tapping the route opens the offer tab, index 0, carrying the route.
		assertEquals(0, edit.getBundleExtra("_bundle_extras").getInt("_index"));
		final TabbedActivity tabs = Robolectric.buildActivity(TabbedActivity.class, edit).setup().get();
		assertEquals("Faisal Mosque", ((TextView) tabs.findViewById(R.id.start_point)).getText().toString());
		final PostRouteFragment form = fragment(tabs, PostRouteFragment.class);
		// Position 2 shows the route's three seats, since position is seats minus one.
		assertEquals(2, ((Spinner) form.getView().findViewById(R.id.numberOfSeats)).getSelectedItemPosition());
		waitFor(() -> carSpinner(form).getCount() == 2);

		((Spinner) form.getView().findViewById(R.id.numberOfSeats)).setSelection(1);
		form.getView().findViewById(R.id.post_a_route).performClick();
		final FrameActivity mapScreen = Robolectric.buildActivity(FrameActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
		final RouteMapFragment map = (RouteMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.container);
		// The map screen has loaded the route once its line is known; posting earlier would send a
		// route without points.
		waitFor(() -> map.googleMap != null && map.route.route_points != null);
		mapScreen.findViewById(R.id.post_a_route).performClick();
		waitFor(mapScreen::isFinishing);
		final List<Route> saved = myRoutes();
		assertEquals(1, saved.size());
		// One route with the old id and the new seat count shows the edit replaced the route on
		// the backend.
		assertEquals(id, saved.get(0).id);
		assertEquals(2, saved.get(0).no_of_seats);
	}

	/** Drags the first row leftward past half its width. */
	private static void swipeFirstRow(ListView list) {
		final View row = list.getChildAt(0);
		// The gesture runs along the row's vertical middle.
		final float y = row.getTop() + row.getHeight() / 2f;
		final float startX = row.getWidth() - 5;
		// Starting 5 pixels in from the right edge and moving 0.8 of the width left: for a
		// 1000-pixel row that is 995 to 195, midpoint 595.
		final float endX = startX - 0.8f * row.getWidth();
		final long time = SystemClock.uptimeMillis();
		final float[] xs = {startX, (startX + endX) / 2, endX, endX};
		final int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < xs.length; i++) {
			// All events share the down time of the gesture; each one is recycled once the list
			// has handled it.
			final MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		// Runs the animations and removals the swipe posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myRoutesAreListedRefreshedAndDeletedBySwipeAfterAnUndo() throws Exception {
		logInVerified("imran.routes@example.pk");
		// Vehicle id 0 is passed; the list test needs only the route.
		postRoute(0);

		final ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class,
				navigate(Navigator::openMyRoutes)).setup();
		final ListView list = (ListView) controller.get().findViewById(android.R.id.list);
		// Waiting for a laid-out child as well as the adapter count, since the swipe needs a row
		// on screen.
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);

		// A refresh (here one without a bundle) reloads the list.
		postRoute(0);
		// The route posted just before is picked up only when the refresh reloads the list.
		EventBusHolder.getInstance().post(new RefreshEvent(null));
		waitFor(() -> list.getAdapter().getCount() == 2);

		swipeFirstRow(list);
		// The swiped row leaves the adapter at once while the undo bar is shown.
		assertEquals(1, list.getAdapter().getCount());
		final PopupWindow undoBar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ViewGroup bar = (ViewGroup) undoBar.getContentView();
		assertEquals("Route deleted", ((TextView) bar.getChildAt(0)).getText().toString());
		// The bar's second child is the undo button; undo puts the row back, and the backend still
		// holds both routes, so nothing was deleted yet.
		bar.getChildAt(1).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, myRoutes().size());

		waitFor(() -> list.getChildCount() == 2);
		swipeFirstRow(list);
		// Dismissing the undo bar without undoing is what sends the delete to the backend.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		waitFor(() -> "The route has been deleted.".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, myRoutes().size());
		// The first undo bar is gone as well, so no stale bar remains on screen.
		assertFalse(undoBar.isShowing());

		// Turned, the screen lists the route again.
		final ListView turned = (ListView) controller.recreate().get().findViewById(android.R.id.list);
		waitFor(() -> turned.getAdapter().getCount() == 1);
	}
}
