/*
 * Feeds each push kind through the app's broadcast path and checks where it surfaces. EachKind
 * runs one parameter row per push through three cases: a screen in front, a receiver that marks
 * the push taken, and nothing in front. Answers drives the dialogs' buttons and the chat's
 * notifications against the stub backend. Every case goes through push, which broadcasts the
 * intent, idles the main looper so the manifest receiver starts a service, and then runs
 * NotificationReceiverService on that intent by hand. Results are awaited with waitFor and read
 * back through shown, dialog, adapter and the shadow notification manager. The current user kept
 * in AppPreferences must be stored before an activity is built.
 */
package com.garlevio.cab;

import static com.garlevio.cab.StubBackend.call;
import static com.garlevio.cab.StubBackend.reply;
import static com.garlevio.cab.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.BookRide;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.response.CabHistory;
import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.RouteBookedNotification;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.ui.ChatFragment;
import com.garlevio.cab.ui.RateDriverFragment;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.NotificationActions;
import com.garlevio.cab.util.RouteBookingDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * A push as Parse's receiver re-broadcasts it: its action with the push JSON under
 * "com.parse.Data". The manifest receiver hands it to NotificationReceiverService, which offers it
 * to the activity in front before notifying.
 */
@RunWith(Enclosed.class)
public class PushTest {

	/**
	 * Test data is written with single quotes so it reads easily inside Java strings; every use
	 * replaces them with double quotes before the JSON is sent or parsed.
	 */
	static final String USER = "{'id':21,'first_name':'Bilal','last_name':'Ahmed','phone':'+923001112233'}";
	static final String ROUTE = "{'id':31,'route_source':'Saddar, Rawalpindi','route_destination':'Blue Area, Islamabad',"
			+ "'start_time':'2030-05-04T08:30:00Z','no_of_seats':3,'user':{'id':22,'first_name':'Sana','last_name':'Malik'}}";
	/**
	 * BOOKING nests USER as the booked user and ROUTE, whose owner is user 22, so a ride-booked
	 * tap opens a chat with the booker and a request-accepted tap opens a chat with the route
	 * owner.
	 */
	static final String BOOKING = "{'id':41,'booked_user_id':21,'route_id':31,'booked_user':" + USER + ",'route':" + ROUTE + "}";
	/**
	 * HISTORY's cab_booked id 51 is the value assertRatesTheRide expects to find in the rating
	 * screen's bundle.
	 */
	static final String HISTORY = "{'alert':'Your ride has ended.','data':{'cab_booked':{'id':51},'driver_info':{'id':61,'first_name':'Imran'}}}";

	/** Each kind: its push JSON, what shows with the app in front, and what the notification's tap opens. */
	@RunWith(ParameterizedRobolectricTestRunner.class)
	public static class EachKind {
		/**
		 * The name "{0}" labels each run with its action, so a failure report shows which push
		 * kind broke.
		 */
		@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
		public static List<Object[]> pushes() {
			// Each row holds the action suffix, the push JSON, the text expected with the app in
			// front (from shown, or the message text for a chat), and the text expected from the
			// notification's tap.
			return Arrays.asList(new Object[][]{
					{"Ride_Booked", BOOKING, "RouteBookingDialog", "ChatFragment: Bilal Ahmed"},
					{"Request_Accepted", BOOKING, "RideAcceptDialog", "ChatFragment: Sana Malik"},
					{"Route_Delete", "{'alert':'Route deleted','data':" + ROUTE + "}", "HtmlMessageDialog: Route Deleted", "TabbedActivity"},
					{"Route_Edited", "{'alert':'Route changed','data':" + ROUTE + "}", "ErrorDialog: Route Changed", "MyBookingFragment"},
					{"Driver_Request_Accepted", "{'cab_booked':{'id':51,'route_source':'Saddar','route_destination':'F-7'},"
							+ "'driver_info':{'id':61,'first_name':'Imran','last_name':'Shah','rating':'4.5'},"
							+ "'driver_routes':{'legs':[{'distance':{'text':'2.3 km','value':2300},'duration':{'text':'6 mins','value':360}}]}}",
							"DriverRequestFragment", "DriverRequestFragment"},
					{"Driver_bell_passenger", "{'alert':'Imran is outside.','data':{'id':61,'first_name':'Imran','phone':'+923005556677'}}",
							"HtmlMessageDialog: Cab Reminder", "HtmlMessageDialog: Cab Reminder"},
					{"common_message", "{'title':'Service update','message':'Cabs run late today.'}",
							"ErrorDialog: Service update", "ErrorDialog: Service update"},
					{"Driver_Finish_Ride", HISTORY, "ErrorDialog: Ride Complete", "ErrorDialog: Ride Complete"},
					{"Chat_Message", "{'id':81,'message':'Are you coming?','status':1,'created_time':'2030-05-04T08:00:00Z','route_id':0,'from_user':" + USER + "}",
							"Are you coming?", "ChatFragment: Bilal Ahmed"},
			});
		}

		private final String action;
		private final String json;
		private final String inApp;
		private final String tapped;

		public EachKind(String action, String json, String inApp, String tapped) {
			this.action = action;
			// Quotes are swapped once per row, so every test method sends strict JSON; for example
			// {'id':21} becomes {"id":21}.
			this.json = json.replace('\'', '"');
			this.inApp = inApp;
			this.tapped = tapped;
		}

		@Before
		public void signIn() {
			// The first call starts the stub backend and later calls return the same server, so
			// every test in the run shares its data.
			StubBackend.get();
			// The signed-in user is stored before any activity is built, so the screens the pushes
			// reach see a current user.
			AppPreferences.setCurrentUser(RuntimeEnvironment.getApplication(), member());
		}

		@Test
		public void inFrontItsDialogOrScreenShowsAndNothingIsNotified() throws Exception {
			// A chat is taken by an open chat with its sender; every other kind by any app screen.
			final boolean chat = action.equals("Chat_Message");
			// A chat push is only taken by an open chat with its sender, user 21; every other row
			// launches MainActivity with member signed in.
			final FragmentActivity front = chat ? openChat().get() : launch(member());

			push(action, json);
			// peekNextStartedActivity leaves the started intent queued, so shown can still take it
			// with getNextStartedActivity afterwards.
			waitFor(() -> chat ? !adapter(front).isEmpty()
					: dialog(front) != null || shadowOf(front).peekNextStartedActivity() != null);

			assertEquals(inApp, chat ? lastMessage(front) : shown(front));
			// A push taken in front posts no notification and leads to no second service start;
			// push already consumed the first one.
			assertTrue(notifications().getAllNotifications().isEmpty());
			assertNull("handed back to the service", shadowOf(app()).getNextStartedService());
		}

		/**
		 * Android runs an ordered broadcast's last receiver even after an abort (Robolectric skips
		 * it), so here a receiver marks the push taken, as AbortableDataReceiver and
		 * ChatMessageReceiver do, without aborting: the last receiver then only releases the wake lock.
		 */
		@Test
		public void aPushTakenInTheAppReleasesItsWakeLockWithoutNotifying() throws Exception {
			// The filter covers the request-handling action and the chat push's action, so the
			// receiver sees whichever broadcast the service offers to the app; priority 100 places
			// it ahead of receivers with a lower priority.
			final IntentFilter taken = new IntentFilter(NotificationActions.REQUEST_HANDLING_ACTION);
			taken.addAction("com.garlevio.cab_Chat_Message");
			taken.setPriority(100);
			app().registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The receiver sets the "abort" result extra instead of calling
					// abortBroadcast, so Robolectric still runs the last receiver, which reads the
					// flag.
					getResultExtras(true).putBoolean("abort", true);
				}
			}, taken);

			push(action, json);
			// A released wake lock shows the last receiver has run; only after that does an empty
			// notification list prove that nothing was notified.
			waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());

			assertTrue(notifications().getAllNotifications().isEmpty());
		}

		@Test
		public void outsideItIsNotifiedAndTheTapOpensItsScreen() throws Exception {
			// No activity is built here, so nothing in the app takes the push and the service must
			// notify.
			push(action, json);
			waitFor(() -> !notifications().getAllNotifications().isEmpty());

			// Exactly one notification is posted and no further service is started for one push.
			assertEquals(1, notifications().getAllNotifications().size());
			assertNull("handed back to the service", shadowOf(app()).getNextStartedService());
			final Notification notification = notifications().getAllNotifications().get(0);
			// The content intent is launched into MainActivity as a tap would be, and shown
			// renders whatever it opens for comparison with the row's last column.
			assertEquals(tapped, shown(launch(shadowOf(notification.contentIntent).getSavedIntent())));
		}
	}

	/** What the dialogs' buttons do. */
	@RunWith(RobolectricTestRunner.class)
	public static class Answers {
		@Before
		public void startServer() {
			StubBackend.get();
		}

		@Test
		public void theRouteOwnerAcceptsOrDeclinesABookingRequest() throws Exception {
			// nanoTime keeps the emails unique: the stub's data lasts the whole run, and a
			// repeated signup is refused with 302, as ApiTest shows.
			final long n = System.nanoTime();
			final User owner = signup("owner" + n + "@example.pk");
			final Route posted = new Route();
			posted.route_source = "Saddar, Rawalpindi";
			posted.route_destination = "Blue Area, Islamabad";
			posted.start_time = "2030-05-04T08:30:00Z";
			posted.no_of_seats = 3;
			// The route is posted while the owner's signup session is current, so the owner owns
			// it, with 3 seats.
			final Route route = (Route) call((Callback<Route> cb) -> Api.SERVICE.postRoute(posted, cb));
			final User[] passengers = new User[2];
			for (int i = 0; i < 2; i++) {
				passengers[i] = signup("passenger" + i + "-" + n + "@example.pk");
				// Each signup moves the session to that passenger, so each one-seat booking is
				// made by that passenger.
				call((Callback<BookRide.BookRideResponse> cb) -> Api.SERVICE.bookRide(bookOneSeat(route), cb));
			}
			// Logging back in returns the session to the owner, so the dialog's answers are sent
			// as the route owner.
			call((Callback<User> cb) -> Api.SERVICE.login(new Register.RegisterBody("owner" + n + "@example.pk", "secret"), cb));
			final FragmentActivity home = launch(owner);

			// Buttons are matched to passengers by index: passenger 0 is accepted and passenger 1
			// is declined.
			final int[] buttons = {R.id.accept, R.id.decline};
			for (int i = 0; i < 2; i++) {
				final RouteBookedNotification booked = new RouteBookedNotification();
				booked.booked_user = passengers[i];
				booked.booked_user_id = passengers[i].id;
				booked.route = route;
				booked.route_id = route.id;
				// The push body is built from the live route and passengers and serialised with
				// the app's own Gson, so the dialog answers real requests held by the stub.
				push("Ride_Booked", JsonHelper.getMultipartGson().toJson(booked));
				waitFor(() -> dialog(home) instanceof RouteBookingDialog);

				final DialogFragment dialog = dialog(home);
				dialog.getDialog().findViewById(buttons[i]).performClick();
				// The loop moves on only after the dialog has left the fragment manager, so the
				// next push's dialog is not confused with this one.
				waitFor(() -> !dialog.isAdded());
			}

			// The accepted seat is taken; the declined request is no longer pending.
			assertEquals(2, ((Route) call((Callback<Route> cb) -> Api.SERVICE.getRouteDetailById(route.id, cb))).no_of_available_seats);
			// Worked numbers: 3 seats minus the 1 accepted booking leaves 2, because the declined
			// booking takes none; answering the declined request again then gets a 404.
			final RouteBookedNotification again = new RouteBookedNotification();
			again.booked_user_id = passengers[1].id;
			again.route_id = route.id;
			again.request_status = 1;
			assertEquals(404, ((RetrofitError) reply((Callback<JsonObject> cb) -> Api.SERVICE.respondTORequestedRoute(again, cb)))
					.getResponse().getStatus());
		}

		@Test
		public void theRideFinishedDialogOpensTheRatingInAndOutsideTheApp() throws Exception {
			// The JSON is converted once and sent twice: first with the activity in front, then
			// after the activity is stopped.
			final String json = HISTORY.replace('\'', '"');
			AppPreferences.setCurrentUser(app(), member());
			// The activity is kept as a controller so the same instance can later be paused and
			// stopped.
			final ActivityController<MainActivity> front = Robolectric.buildActivity(MainActivity.class).setup();
			push("Driver_Finish_Ride", json);
			waitFor(() -> dialog(front.get()) != null);
			assertRatesTheRide(front.get());

			// Pausing and stopping takes the app out of the front, so the second push becomes a
			// notification instead of a dialog.
			front.pause().stop();
			push("Driver_Finish_Ride", json);
			waitFor(() -> !notifications().getAllNotifications().isEmpty());
			// The tap intent opens a new MainActivity, whose dialog must lead to the same rating
			// screen.
			assertRatesTheRide(launch(shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent()));
		}

		@Test
		public void chatPushesAreNotifiedOnceTheChatIsLeftAndEachSendersTapStaysLive() throws Exception {
			AppPreferences.setCurrentUser(app(), member());
			final ActivityController<FrameActivity> chat = openChat();
			// A paused chat no longer takes its sender's messages, so the push is notified and the
			// adapter stays at 0.
			chat.pause();
			final String message = "{'id':82,'message':'Here','status':1,'created_time':'2030-05-04T08:00:00Z','route_id':0,'from_user':";
			push("Chat_Message", (message + USER + "}").replace('\'', '"'));
			waitFor(() -> notifications().getAllNotifications().size() == 1);
			assertEquals(0, adapter(chat.get()).getCount());

			// A second sender, user 23, gets a notification of its own, which brings the count to
			// 2.
			push("Chat_Message", (message + "{'id':23,'first_name':'Sana'}}").replace('\'', '"'));
			waitFor(() -> notifications().getAllNotifications().size() == 2);
			// Both content intents stay uncancelled, so the second sender's pending intent did not
			// replace the first sender's.
			for (Notification notification : notifications().getAllNotifications()) {
				assertFalse(shadowOf(notification.contentIntent).isCanceled());
			}
		}

		/**
		 * Clicks OK on the top dialog, then checks that the next started activity names
		 * RateDriverFragment and carries, under "_route", the CabHistory with cab_booked id 51.
		 */
		private static void assertRatesTheRide(FragmentActivity activity) {
			dialog(activity).getDialog().findViewById(R.id.ok_button).performClick();
			final Intent rate = shadowOf(activity).getNextStartedActivity();
			assertEquals(RateDriverFragment.class.getName(), rate.getStringExtra("-fragment_name"));
			assertEquals(51, ((CabHistory) rate.getBundleExtra("_bundle_extras").getParcelable("_route")).cab_booked.id);
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the shadow of the app's notification manager, fetched again on each call.
	 */
	static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Builds a new User on each call, so no test alters one shared by others; id 7 differs from
	 * every user in the push data.
	 */
	static User member() {
		final User user = new User();
		user.id = 7;
		user.first_name = "Ayesha";
		user.last_name = "Khan";
		return user;
	}

	/** The launcher in front, started by the intent (a notification's tap) if one is given. */
	static FragmentActivity launch(Intent intent) {
		// Idling after setup runs the work the activity posted to the main looper, so its dialogs
		// and started activities are in place when this returns.
		final FragmentActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static FragmentActivity launch(User user) {
		// The user is stored before the activity is built; the (Intent) null cast picks the other
		// overload and launches with no intent.
		AppPreferences.setCurrentUser(app(), user);
		return launch((Intent) null);
	}

	/** A chat with the user the chat push comes from, as Navigator.openMessages opens it. */
	static ActivityController<FrameActivity> openChat() {
		// The chat partner is USER, user 21, so a Chat_Message from that user belongs to this
		// chat; the extras use the same "-fragment_name" and "_bundle_extras" keys that the rating
		// intent carries.
		final Bundle extras = new Bundle();
		extras.putParcelable("_user", JsonHelper.getMultipartGson().fromJson(USER.replace('\'', '"'), User.class));
		final Intent intent = new Intent(app(), FrameActivity.class)
				.putExtra("-fragment_name", ChatFragment.class.getName())
				.putExtra("_bundle_extras", extras);
		return Robolectric.buildActivity(FrameActivity.class, intent).setup();
	}

	/**
	 * Sends the push to the app, then runs the service that the manifest receiver started with
	 * it.
	 */
	static void push(String action, String json) {
		// setPackage keeps the broadcast inside this app; the action is the prefix plus the row's
		// action, for example com.garlevio.cab_Route_Edited.
		app().sendBroadcast(new Intent("com.garlevio.cab_" + action).putExtra("com.parse.Data", json)
				.setPackage(app().getPackageName()));
		// Idling runs the manifest receiver, which starts the service that is checked for next.
		shadowOf(Looper.getMainLooper()).idle();
		final Intent service = shadowOf(app()).getNextStartedService();
		assertNotNull("no service started", service);
		// Robolectric only records a service start, so the service is created and given its start
		// command here.
		Robolectric.buildService(NotificationReceiverService.class, service).create().startCommand(0, 1);
	}

	/** The screen another activity started (with its fragment), or else the dialog on top. */
	static String shown(FragmentActivity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent it returns, so calling shown twice on the
		// same activity does not report the same screen twice.
		final Intent started = shadowOf(activity).getNextStartedActivity();
		if (started == null) {
			final DialogFragment dialog = dialog(activity);
			// A dialog with no "title" argument reads as its class name alone; ErrorDialog titled
			// Route Changed reads "ErrorDialog: Route Changed".
			final String title = dialog.getArguments().getString("title");
			return dialog.getClass().getSimpleName() + (title == null ? "" : ": " + title);
		}
		final String component = started.getComponent().getClassName();
		// Activities other than FrameActivity are named by their simple class name, for example
		// TabbedActivity.
		if (!component.equals(FrameActivity.class.getName())) {
			return component.substring(component.lastIndexOf('.') + 1);
		}
		// A FrameActivity intent is launched to find the fragment in R.id.container; for a
		// ChatFragment, the person name it displays is appended.
		final FragmentActivity screen = Robolectric.buildActivity(FrameActivity.class, started).setup().get();
		final Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.container);
		assertNotNull(fragment);
		final String name = fragment.getClass().getSimpleName();
		return fragment instanceof ChatFragment
				? name + ": " + ((TextView) fragment.getView().findViewById(R.id.chat_person_name)).getText() : name;
	}

	/**
	 * Returns the last DialogFragment in the manager's list, taken as the one on top, or null when
	 * no dialog is added.
	 */
	static DialogFragment dialog(FragmentActivity activity) {
		DialogFragment last = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment) {
				last = (DialogFragment) fragment;
			}
		}
		return last;
	}

	static ListAdapter adapter(FragmentActivity chat) {
		return ((ListView) chat.findViewById(android.R.id.list)).getAdapter();
	}

	/**
	 * Reads the newest message; it is only called after a wait has seen the adapter hold items.
	 */
	static String lastMessage(FragmentActivity chat) {
		return ((Message) adapter(chat).getItem(adapter(chat).getCount() - 1)).message;
	}

	/**
	 * Booking one seat per passenger keeps the owner test's count plain: 3 posted, 1 accepted, 2
	 * left.
	 */
	static BookRide.BookRideRequest bookOneSeat(Route route) {
		final BookRide.BookRideRequest request = new BookRide.BookRideRequest();
		request.route_id = route.id;
		request.no_of_seats = 1;
		return request;
	}

	/**
	 * Signs up with the given email and fixed other fields; call fails the test on any refusal,
	 * such as a 302 for an email already used in this run.
	 */
	static User signup(String email) throws Exception {
		return (User) call((Callback<User> cb) -> Api.SERVICE.signup(
				new Register.RegisterBody("ali", "raza", email, "+923001234567", "secret", "male", false), cb));
	}
}
