/*
 * Robolectric tests that drive the chat, inbox, profile and profile-editing screens against the
 * stub backend. Helpers make real API calls through StubBackend.call, which returns what the
 * callback receives, and store the returned user as the app's current user. Navigator then opens a
 * screen from the host activity, and next() builds whatever intent that activity started. The
 * backend session and AppPreferences are shared state, so the last signUp or signIn decides both
 * who the backend acts for and who the opened screens treat as "me". waitFor polls a condition
 * until asynchronous backend replies have been applied.
 */
package com.garlevio.cab.ui;

import static com.garlevio.cab.StubBackend.call;
import static com.garlevio.cab.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevio.cab.FrameActivity;
import com.garlevio.cab.ProfileActivityV12;
import com.garlevio.cab.R;
import com.garlevio.cab.StubBackend;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.RefreshInboxEvent;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.SendVerificationCodeRequest;
import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.communication.response.Review;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.communication.response.Vehicle;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.Navigator;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import retrofit.Callback;

/**
 * Chat between two users and the inbox, a profile with its sections and reviews, and editing the
 * profile, against the stub backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatProfileTest {

	/**
	 * A bare activity that exists only to launch screens through Navigator; next() reads the
	 * intents it started.
	 */
	private Activity host;

	@Before
	public void setUp() {
		// Touches the stub backend before each test; its return value is not kept.
		StubBackend.get();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Signs the user up (the session is then theirs) and makes them the app's user. */
	private static User signUp(String first, String email, boolean phoneShared) {
		// Every user shares the surname "khan" and password "secret", which is why signIn needs
		// only the email and screens show names such as "Bob Khan".
		final User user = call((Callback<User> cb) -> Api.SERVICE.signup(new Register.RegisterBody(
				first, "khan", email, "+923001234567", "secret", "female", phoneShared), cb));
		// Screens opened after this act as this user, so the order of sign-ups matters.
		AppPreferences.setCurrentUser(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	private static User signIn(String email) {
		final User user = call((Callback<User> cb) -> Api.SERVICE.login(new Register.RegisterBody(email, "secret"), cb));
		AppPreferences.setCurrentUser(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	/** Starts the screen the activity asked for. */
	private static FragmentActivity next(Activity from) {
		// getNextStartedActivity consumes the intent, so each started screen can be built only
		// once, and a click that starts nothing fails here.
		final Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		// Only ProfileActivityV12 is told apart; every other intent is built as FrameActivity.
		final Class<? extends FragmentActivity> screen = intent.getComponent().getClassName()
				.equals(ProfileActivityV12.class.getName()) ? ProfileActivityV12.class : FrameActivity.class;
		final FragmentActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs work posted to the main looper, such as fragment transactions, before the test
		// reads views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Fragment content(FragmentActivity activity) {
		// Takes the first fragment as the screen's content; an activity with no fragments throws
		// here.
		return activity.getSupportFragmentManager().getFragments().get(0);
	}

	private static View row(RecyclerView list, int position) {
		// A RecyclerView has no size until it is measured and laid out, and without that no view
		// holders are bound. A 600 by 4000 pixel box fits all rows these tests use; a position
		// outside it would yield a null holder.
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 600, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View message(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row bound to its current data on
		// every call.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void twoUsersChatAboutARouteAndTheOtherSidesInboxListsIt() {
		final User bob = signUp("bob", "bob@chat.pk", true);
		signUp("alice", "alice@chat.pk", false);
		final Route route = new Route();
		route.route_source = "Gulberg, Lahore";
		route.route_destination = "DHA, Lahore";
		route.no_of_seats = 3;
		// The route the backend returns carries the id the chat is opened with.
		final Route posted = call((Callback<Route> cb) -> Api.SERVICE.postRoute(route, cb));

		// Alice opens the chat about her route as a push does: with the route's id only.
		final Bundle extras = new Bundle();
		extras.putParcelable("_user", bob);
		// Only the route id is passed, so the chat has to fetch the route itself; that is why the
		// addresses are awaited, not read at once.
		extras.putLong("route_id", posted.id);
		Navigator.openMessages(host, extras);
		final FragmentActivity chat = next(host);
		final ListView list = (ListView) chat.findViewById(android.R.id.list);
		waitFor(() -> "DHA, Lahore".equals(text(chat.getWindow().getDecorView(), R.id.to_address)));
		assertEquals("Gulberg, Lahore", text(chat.getWindow().getDecorView(), R.id.from_address));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.top_message_layout).getVisibility());
		assertEquals("Bob Khan", text(chat.getWindow().getDecorView(), R.id.chat_person_name));
		// The message list stays hidden while the conversation has no messages.
		waitFor(() -> list.getVisibility() == View.GONE);

		((EditText) chat.findViewById(R.id.chatMsg)).setText("Is a seat free?");
		chat.findViewById(R.id.send).performClick();
		// Sending clears the input and shows the list at once, with the new message marked
		// "Sending..." until the backend confirms it.
		assertEquals("", ((EditText) chat.findViewById(R.id.chatMsg)).getText().toString());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("Sending...", text(message(list, 0), R.id.date));
		// Status 1 is the confirmed state; only then does the message carry a backend id and the
		// route id.
		waitFor(() -> ((Message) list.getAdapter().getItem(0)).status == 1);
		final Message sent = (Message) list.getAdapter().getItem(0);
		assertTrue(sent.id > 0);
		assertEquals(posted.id, sent.route_id);
		assertEquals("Is a seat free?", text(message(list, 0), R.id.message));
		assertFalse(text(message(list, 0), R.id.date).matches("Sending...|Failed"));

		// Bob's inbox lists the conversation; a tap opens it with its history.
		signIn("bob@chat.pk");
		Navigator.openInbox(host);
		final FragmentActivity inbox = next(host);
		final RecyclerView conversations = (RecyclerView) inbox.findViewById(R.id.recycler_view);
		waitFor(() -> conversations.getAdapter().getItemCount() == 1);
		assertEquals("Alice Khan", text(row(conversations, 0), R.id.name));
		assertEquals("Is a seat free?", text(row(conversations, 0), R.id.message));
		row(conversations, 0).performClick();
		// The tap started the chat from the inbox activity, so its intent is read from there.
		final FragmentActivity reply = next(inbox);
		final ListView history = (ListView) reply.findViewById(android.R.id.list);
		waitFor(() -> history.getCount() == 1);
		assertEquals("Is a seat free?", text(message(history, 0), R.id.message));

		// Bob answers; a refresh shows his answer as the latest in the inbox.
		((EditText) reply.findViewById(R.id.chatMsg)).setText("Yes, one.");
		reply.findViewById(R.id.send).performClick();
		waitFor(() -> ((Message) history.getAdapter().getItem(1)).status == 1);
		// The inbox is still open, so the posted event makes it reload. The conversation stays a
		// single row whose preview becomes the latest message.
		EventBusHolder.getInstance().post(new RefreshInboxEvent(null));
		waitFor(() -> "Yes, one.".equals(text(row(conversations, 0), R.id.message)));
		assertEquals(1, conversations.getAdapter().getItemCount());

		// Back from a screen put in its place, the inbox lists the conversation again.
		inbox.getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment()).addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		inbox.getSupportFragmentManager().popBackStack();
		shadowOf(Looper.getMainLooper()).idle();
		final RecyclerView back = (RecyclerView) inbox.findViewById(R.id.recycler_view);
		waitFor(() -> back.getAdapter().getItemCount() == 1);

		// A pushed message from Alice lands in the open chat and stops the notification.
		final Message pushed = new Message();
		pushed.id = 9001;
		pushed.message = "See you at 8";
		pushed.status = 1;
		// Taking from_user from Alice's first message makes the pushed message belong to the open
		// conversation.
		pushed.created_time = sent.created_time;
		pushed.from_user = ((Message) history.getAdapter().getItem(0)).from_user;
		final Bundle push = new Bundle();
		push.putParcelable("message", pushed);
		// The chat then holds three messages: Alice's question, Bob's answer and the pushed one.
		reply.sendOrderedBroadcast(new Intent("com.garlevio.cab_Chat_Message").putExtra("_bundle_extras", push), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, history.getCount());
		assertEquals("See you at 8", text(message(history, 2), R.id.message));
	}

	@Test
	public void aChatHistorySetAgainKeepsTheRowsOfLaterMessagesInPlace() {
		// The adapter is tested on its own, without a screen.
		final ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication());
		final Message[] messages = new Message[5];
		for (int i = 0; i < messages.length; i++) {
			messages[i] = new Message();
			messages[i].id = i + 1;
		}
		// Trace: setItems gives [1, 2]; setItems again replaces them with [3]; addItem gives [3,
		// 4]; replaceMessage(5, 4) puts 5 where 4 was, giving [3, 5]. The new message comes first
		// in the call, the one it replaces second.
		adapter.setItems(Arrays.asList(messages[0], messages[1]));
		// The history again, as a chat shown anew loads it, then a message sent and confirmed.
		adapter.setItems(Collections.singletonList(messages[2]));
		adapter.addItem(messages[3]);
		adapter.replaceMessage(messages[4], messages[3]);
		assertEquals(Arrays.asList(messages[2], messages[4]), Arrays.asList(adapter.getItem(0), adapter.getItem(1)));
	}

	@Test
	public void theCallButtonDialsASharedNumberOrSaysThereIsNoneAndAFailedSendIsMarked() {
		signUp("carla", "carla@chat.pk", false);
		final User partner = new User();
		// The stub backend has no user with this id, which makes the later send fail.
		partner.id = 987654;
		partner.first_name = "Dawood";
		partner.is_phone_private = true;
		final Bundle extras = new Bundle();
		extras.putParcelable("_user", partner);
		Navigator.openMessages(host, extras);
		final FragmentActivity chat = next(host);
		final ChatFragment fragment = (ChatFragment) content(chat);

		chat.findViewById(R.id.actionCall).performClick();
		// The error dialog is added by a fragment transaction, so the looper must run before it
		// can be found under its tag.
		shadowOf(Looper.getMainLooper()).idle();
		final DialogFragment error = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("Error message");
		assertEquals("Dawood has not provided phone number!", error.getArguments().getString("message"));

		// With a phone set, the same button starts a dial intent with a tel: URI instead of
		// showing the error dialog.
		partner.phone = "+923001112223";
		chat.findViewById(R.id.actionCall).performClick();
		final Intent dial = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+923001112223", dial.getDataString());

		// The backend knows no such user, so the message is marked failed.
		((EditText) chat.findViewById(R.id.chatMsg)).setText("Hello?");
		chat.findViewById(R.id.send).performClick();
		final ListView list = (ListView) chat.findViewById(android.R.id.list);
		waitFor(() -> "Failed".equals(text(message(list, 0), R.id.date)));

		// A partner who keeps the number private gets no call button.
		partner.is_phone_private = false;
		// The same extras open a fresh chat screen.
		Navigator.openMessages(host, extras);
		assertEquals(View.GONE, next(host).findViewById(R.id.actionCall).getVisibility());
	}

	@Test
	public void aProfileShowsItsSectionsAndAllReviews() {
		final User rater = signUp("zara", "zara@profile.pk", false);
		final User owner = signUp("omar", "omar@profile.pk", false);
		// The owner gets a vehicle and a verified phone, using the code the stub recorded for that
		// number, so the car section appears and the phone check box is ticked.
		call((Callback<Vehicle> cb) -> Api.SERVICE.addVehicle(new Vehicle("Corolla", "White", "LEA-1234"), cb));
		final SendVerificationCodeRequest phone = new SendVerificationCodeRequest();
		phone.phone_number = "+923004445556";
		call((Callback<JsonObject> cb) -> Api.SERVICE.sendVerificationCode(phone, cb));
		final String code = StubBackend.get().codes().get("+923004445556");
		call((Callback<JsonObject> cb) -> Api.SERVICE.getPhoneCode(code, cb));
		signIn("zara@profile.pk");
		final Review review = new Review();
		review.rated_user_id = owner.id;
		review.rating = 4;
		review.review = "Always on time";
		review.on_time = true;
		review.friendly = true;
		// Rated by Zara, so the review row shows her name, and only the on-time and friendly
		// badges count one.
		call((Callback<Review> cb) -> Api.SERVICE.rateRide(review, cb));
		signIn("omar@profile.pk");
		// The profile is fetched again so that it includes the vehicle, the verification and the
		// review added above.
		final User me = call((Callback<User> cb) -> Api.SERVICE.getProfile(cb));

		Navigator.openUserProfile(host, me);
		final FragmentActivity profile = next(host);
		final RecyclerView rows = (RecyclerView) content(profile).getView().findViewById(R.id.recycler_view);
		// Five rows: review, preferences, verifications, vehicle and badges. The rater, who has no
		// vehicle, gets four.
		assertEquals(5, rows.getAdapter().getItemCount());
		assertEquals("Zara Khan", text(row(rows, 0), R.id.name));
		assertEquals("Always on time", text(row(rows, 0), R.id.review));
		assertNotNull(row(rows, 1).findViewById(R.id.music));
		assertTrue(((CheckBox) row(rows, 2).findViewById(R.id.cb_phoneNumber)).isChecked());
		assertFalse(((CheckBox) row(rows, 2).findViewById(R.id.cb_facebook)).isChecked());
		assertEquals("White LEA-1234", text(row(rows, 3), R.id.numberPlate));
		assertEquals("Corolla", text(row(rows, 3), R.id.carModel));
		assertEquals("1", text(row(rows, 4), R.id.badgeOnTime));
		assertEquals("1", text(row(rows, 4), R.id.badgeFriendly));
		assertEquals("0", text(row(rows, 4), R.id.badgeWellKept));

		row(rows, 0).findViewById(R.id.view_all_reviews).performClick();
		final FragmentActivity reviews = next(profile);
		final ListView list = (ListView) reviews.findViewById(android.R.id.list);
		waitFor(() -> list.getCount() == 1);
		final View first = list.getAdapter().getView(0, null, list);
		// Compared in lower case so the capitalization used by the list row does not matter.
		assertEquals("zara khan", text(first, R.id.name).toLowerCase());
		assertEquals("Always on time", text(first, R.id.reviews));

		// Without a vehicle there is no car section, and without a review the row says so.
		Navigator.openUserProfile(host, rater);
		final RecyclerView raterRows = (RecyclerView) content(next(host)).getView().findViewById(R.id.recycler_view);
		assertEquals(4, raterRows.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, row(raterRows, 0).findViewById(R.id.emptyReview).getVisibility());
	}

	@Test
	public void anEditIsSavedWithItsPhotoAndShownAgain() throws Exception {
		final User user = signUp("sana", "sana@edit.pk", false);
		Navigator.openUserProfile(host, user);
		// This profile screen stays open, so after the save it can be checked for the refreshed
		// music icon.
		final FragmentActivity profile = next(host);
		Navigator.openProfile(host);
		final FragmentActivity edit = next(host);
		final EditText firstName = (EditText) edit.findViewById(R.id.firstName);
		waitFor(() -> "Sana".equals(firstName.getText().toString()));

		// An invalid phone is refused before anything is sent.
		((EditText) edit.findViewById(R.id.phone)).setText("123");
		// A three-digit phone is refused with an "Alert" dialog, and the edit screen does not
		// finish.
		shadowOf(edit).clickMenuItem(R.id.action_save);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(content(edit).getChildFragmentManager().findFragmentByTag("Alert"));
		assertFalse(edit.isFinishing());

		((EditText) edit.findViewById(R.id.phone)).setText("03001234567");
		firstName.setText("Sanaa");
		((CheckBox) edit.findViewById(R.id.music)).setChecked(true);
		((CompoundButton) edit.findViewById(R.id.Open_carpooling)).setChecked(true);
		// A small temporary file stands as the picked photo.
		final File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		}
		// The photo is handed to the fragment the way an image picker returns it: RESULT_OK with
		// the file's URI as the data.
		content(edit).onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		shadowOf(edit).clickMenuItem(R.id.action_save);
		// A successful save finishes the edit screen, and only after that are the stored user and
		// the other screens checked.
		waitFor(edit::isFinishing);

		// The current user stored after the save carries the edits and the uploaded photo.
		final User saved = AppPreferences.getCurrentUser();
		assertEquals("Sanaa", saved.first_name);
		assertTrue(saved.music);
		assertTrue(saved.is_phone_private);
		assertNotNull(saved.photo);
		final ImageView music = (ImageView) row((RecyclerView) content(profile).getView().findViewById(R.id.recycler_view), 1)
				.findViewById(R.id.music);
		// The music icon on the still-open profile is checked by the resource its drawable came
		// from, which shows the profile rebound after the save.
		assertEquals(R.drawable.ic_music_selected, shadowOf(music.getDrawable()).getCreatedFromResId());

		Navigator.openProfile(host);
		final FragmentActivity again = next(host);
		// A newly opened edit screen loads the saved values, not the ones from before the edit.
		waitFor(() -> "Sanaa".equals(((EditText) again.findViewById(R.id.firstName)).getText().toString()));
		assertTrue(((CheckBox) again.findViewById(R.id.music)).isChecked());

		// The verify link starts a FrameActivity that names the fragment to show in its
		// "-fragment_name" extra.
		again.findViewById(R.id.varify_your_account).performClick();
		assertEquals(AccountVerificationFragment.class.getName(),
				shadowOf(again).getNextStartedActivity().getStringExtra("-fragment_name"));
	}
}
