/*
 * Every test starts MainActivity through launch after seeding the stored user and the skip-login
 * flag, then drives clicks and reads where they led. started pops the next queued intent and
 * checks its target activity and fragment name. Each click that navigates must therefore be
 * matched by one started or assertDials call, in order. FrameActivity screens are then built from
 * that same intent to check the fragment and its arguments. Drawer rows are reached through row,
 * which forces a layout first, and the help animation test pauses the choreographer and steps the
 * clock with idle.
 */
package com.garlevio.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.ui.BookCabFragment;
import com.garlevio.cab.ui.CabHistoryFragment;
import com.garlevio.cab.ui.DrawerFragment;
import com.garlevio.cab.ui.DrawerFragmentV12;
import com.garlevio.cab.ui.EditProfileFragment;
import com.garlevio.cab.ui.InboxFragment;
import com.garlevio.cab.ui.LoginFragment;
import com.garlevio.cab.ui.MainFragment;
import com.garlevio.cab.ui.BookedCabsFragment;
import com.garlevio.cab.ui.MyRoutesFragment;
import com.garlevio.cab.ui.PickAndDropFragment;
import com.garlevio.cab.ui.ProfileFragment;
import com.garlevio.cab.ui.ReviewsFragment;
import com.garlevio.cab.ui.SplashFragment;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.AuthCleaner;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The launcher's start (splash or home with the drawer), FrameActivity screens, the home tiles and
 * help buttons, and the drawer rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * A null user leaves the stored user as it was.
	 */
	private static FragmentActivity launch(User user, boolean skip) {
		if (user != null) {
			AppPreferences.setCurrentUser(RuntimeEnvironment.getApplication(), user);
		}
		AuthCleaner.setSkipLogin(RuntimeEnvironment.getApplication(), skip);
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static User member() {
		final User user = new User();
		// Id 7 is what later tests look for in arguments and extras.
		user.id = 7;
		user.first_name = "Ayesha";
		user.last_name = "Khan";
		return user;
	}

	/** Lets the clock run in 10 ms frames, so that animations advance frame by frame. */
	private static void idle(long millis) {
		// For 25 ms this idles for 10, 10 and 5 ms; for 0 it idles once for 0 ms, which still runs
		// tasks already due.
		for (long t = 0; t <= millis; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - t)));
		}
	}

	/** The next started intent; asserts its activity and, for FrameActivity, its fragment. */
	private static Intent started(Activity activity, Class<?> screen, Class<?> fragment) {
		// Taking the intent removes it from the queue, so the next call sees the one after it.
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		if (fragment != null) {
			assertEquals(fragment.getName(), intent.getStringExtra("-fragment_name"));
		}
		return intent;
	}

	private static void assertDials(Activity activity) {
		final Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial target is the hotline string with the tel scheme in front.
		assertEquals("tel:" + activity.getString(R.string.hotline_number), dial.getDataString());
	}

	/** Lays the drawer's list out at full height and clicks the row at the position. */
	private static View row(Fragment drawer, int position) {
		final RecyclerView list = (RecyclerView) drawer.getView().findViewById(R.id.recycler_view);
		// 3000 pixels tall so that every row is laid out; a row off screen would have no view
		// holder to find.
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 600, 3000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void firstStartShowsTheSplash() {
		final FragmentActivity activity = launch(null, false);

		// No stored user and no skip lead to the splash.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplashFragment);
	}

	@Test
	public void storedUserOrSkipShowsHomeWithTheDrawer() {
		// A stored user and a skipped login must both reach the same home layout.
		for (FragmentActivity activity : new FragmentActivity[]{launch(member(), false), launch(null, true)}) {
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer) instanceof DrawerFragmentV12);
			assertNotNull(activity.findViewById(R.id.drawer_layout));
		}
	}

	@Test
	public void navigatorOpensFrameActivityWithTheNamedFragmentAndItsArguments() {
		StubBackend.get();
		final FragmentActivity home = launch(member(), false);
		// Only queues the intent; the FrameActivity is then built from it.
		Navigator.openReviews(home, member());

		final FragmentActivity screen = Robolectric.buildActivity(FrameActivity.class,
				started(home, FrameActivity.class, ReviewsFragment.class)).setup().get();

		final Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(fragment instanceof ReviewsFragment);
		// The user passed to Navigator reaches the fragment as the _user argument.
		assertEquals(7, ((User) fragment.getArguments().getParcelable("_user")).id);
		assertEquals(screen.getString(R.string.reviews), ((FrameActivity) screen).getToolbar().getTitle().toString());
	}

	@Test
	public void eachTileAndItsArrowOpenTheirScreen() {
		final FragmentActivity home = launch(member(), false);
		// Each pair is a tile and its help arrow, which must open the same screen.
		final int[][] tiles = {{R.id.cabShare, R.id.helpCabShareForward}, {R.id.events, R.id.helpEventForward},
				{R.id.pickAndDrop, R.id.helpPickAndDropForward}, {R.id.rideShare, R.id.helpRideShareForward}};

		for (int[] tile : tiles) {
			for (int id : tile) {
				home.findViewById(id).performClick();
				// The target is chosen by the pair's tile, so both ids of a pair are checked
				// against one screen.
				if (tile[0] == R.id.cabShare) {
					started(home, FrameActivity.class, BookCabFragment.class);
				} else if (tile[0] == R.id.events) {
					started(home, EventActivity.class, null);
				} else if (tile[0] == R.id.pickAndDrop) {
					started(home, FrameActivity.class, PickAndDropFragment.class);
				} else {
					final Intent tabbed = started(home, TabbedActivity.class, null);
					// Ride share opens the first tab and titles it with the rideShare string.
					assertEquals(0, tabbed.getBundleExtra("_bundle_extras").getInt("_index"));
					assertEquals(home.getString(R.string.rideShare), tabbed.getBundleExtra("_bundle_extras").getString("title"));
				}
			}
		}
	}

	@Test
	public void helpSlidesTheTileAwayAndBackAndThePulseStopsOnceTheFlagIsSet() {
		// Frames then wait for the clock, so the animations advance only as the test idles.
		ShadowChoreographer.setPaused(true);
		final FragmentActivity home = launch(member(), false);
		final View help = home.findViewById(R.id.cabShareHelp);
		final View tile = home.findViewById(R.id.cabShare);

		// maxScale samples one second, so a pulse must go past 1.1 within that time.
		assertTrue("pulses while the flag is unset", maxScale(help) > 1.1f);
		// Still pulsing two seconds later, so the pulse repeats while the flag is unset.
		idle(2000);
		assertTrue("and keeps pulsing", maxScale(help) > 1.1f);

		help.performClick();
		// 500 ms lets the slide-away finish before the tile's visibility is read.
		idle(500);
		assertTrue(Preferences.getBoolean(home, "help_ride_share"));
		assertEquals(View.GONE, tile.getVisibility());
		idle(1000);
		// With the flag set, the pulse has stopped and the icon rests at its normal size.
		assertEquals(1.0f, maxScale(help), 0.001f);

		home.findViewById(R.id.cabShareHelpClose).performClick();
		idle(500);
		// Closing the help slides the tile back to where it started.
		assertEquals(View.VISIBLE, tile.getVisibility());
		assertEquals(0f, tile.getTranslationY(), 0.001f);

		// With the flag set, a new home screen does not pulse.
		final View nextHelp = launch(member(), false).findViewById(R.id.cabShareHelp);
		assertEquals(1.0f, maxScale(nextHelp), 0.001f);
	}

	/** The largest scale the view takes over one pulse period. */
	private static float maxScale(View view) {
		// Twenty 50 ms steps cover 1000 ms, each one advancing in 10 ms frames.
		float max = view.getScaleX();
		for (int i = 0; i < 20; i++) {
			idle(50);
			max = Math.max(max, view.getScaleX());
		}
		return max;
	}

	@Test
	public void eachDrawerRowOpensItsScreenAndTheHotlineDials() {
		final FragmentActivity home = launch(member(), false);
		final Fragment drawer = home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

		// Rows 0 to 4 of the home drawer, in order; row 4 dials the hotline rather than opening a
		// screen.
		row(drawer, 0).performClick();
		started(home, FrameActivity.class, BookCabFragment.class);
		row(drawer, 1).performClick();
		started(home, FrameActivity.class, BookedCabsFragment.class);
		row(drawer, 2).performClick();
		started(home, EventActivity.class, null);
		row(drawer, 3).performClick();
		started(home, FrameActivity.class, PickAndDropFragment.class);
		row(drawer, 4).performClick();
		assertDials(home);
		drawer.getView().findViewById(R.id.drawer_top_layout).performClick();
		// The header opens the profile of the stored user, id 7.
		assertEquals(7, ((User) started(home, ProfileActivityV12.class, ProfileFragment.class)
				.getBundleExtra("_bundle_extras").getParcelable("_user")).id);
		drawer.getView().findViewById(R.id.logOut).performClick();
		// Runs posted work so the confirmation dialog is attached before it is looked up.
		idle(0);
		assertNotNull("log-out asks first", home.getSupportFragmentManager().findFragmentByTag("Message Dialog Fragment"));
		// Nothing is confirmed, so the user stays logged in.
		assertTrue(AppPreferences.isLoggedIn(home));

		// The full drawer: positions 5 and 7 are divider lines, every other row opens its screen.
		final DrawerFragment full = new DrawerFragment();
		// commitNow makes the fragment's view exist before row reads it.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.container, full).commitNow();
		row(full, 0).performClick();
		// The first two rows open the tabbed screen on tabs 0 and 1.
		assertEquals(0, started(home, TabbedActivity.class, null).getBundleExtra("_bundle_extras").getInt("_index"));
		row(full, 1).performClick();
		assertEquals(1, started(home, TabbedActivity.class, null).getBundleExtra("_bundle_extras").getInt("_index"));
		row(full, 2).performClick();
		started(home, FrameActivity.class, MyRoutesFragment.class);
		row(full, 3).performClick();
		started(home, MyBookingActivity.class, null);
		row(full, 4).performClick();
		started(home, EventActivity.class, null);
		assertFalse(row(full, 5).hasOnClickListeners());
		row(full, 6).performClick();
		started(home, FrameActivity.class, BookCabFragment.class);
		assertFalse(row(full, 7).hasOnClickListeners());
		row(full, 8).performClick();
		started(home, FrameActivity.class, PickAndDropFragment.class);
		row(full, 9).performClick();
		assertDials(home);
	}

	@Test
	public void theOwnProfilesMenuOpensTheUsersScreensAndAnotherProfileHasNone() {
		StubBackend.get();
		final FragmentActivity home = launch(member(), false);
		home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView()
				.findViewById(R.id.drawer_top_layout).performClick();
		final NotificationDrawerActivity profile = Robolectric.buildActivity(ProfileActivityV12.class,
				started(home, ProfileActivityV12.class, ProfileFragment.class)).setup().get();
		// Lets posted work run before the toolbar menu is read.
		idle(0);
		final Menu menu = profile.getToolbar().getMenu();
		// performIdentifierAction runs an item as a tap would, without showing the menu.
		menu.performIdentifierAction(R.id.action_edit_profile, 0);
		started(profile, FrameActivity.class, EditProfileFragment.class);
		menu.performIdentifierAction(R.id.action_inbox, 0);
		started(profile, FrameActivity.class, InboxFragment.class);
		menu.performIdentifierAction(R.id.action_cab_history, 0);
		started(profile, FrameActivity.class, CabHistoryFragment.class);
		menu.performIdentifierAction(R.id.action_my_rides, 0);
		started(profile, MyBookingActivity.class, null);

		final User other = member();
		// Id 8 differs from the stored user's 7, so this profile is someone else's.
		other.id = 8;
		Navigator.openUserProfile(home, other);
		final NotificationDrawerActivity others = Robolectric.buildActivity(ProfileActivityV12.class,
				started(home, ProfileActivityV12.class, ProfileFragment.class)).setup().get();
		idle(0);
		// Someone else's profile gets no toolbar items at all.
		assertEquals(0, others.getToolbar().getMenu().size());
	}

	@Test
	public void aGuestsDrawerHeaderOpensLogin() {
		final FragmentActivity home = launch(null, true);
		final Fragment drawer = home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

		// A guest sees no log-out entry.
		assertEquals(View.GONE, drawer.getView().findViewById(R.id.logOut).getVisibility());
		// For a guest, the header opens login instead of the profile.
		drawer.getView().findViewById(R.id.drawer_top_layout).performClick();
		started(home, FrameActivity.class, LoginFragment.class);
	}
}
