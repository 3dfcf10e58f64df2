/*
 * Drives the login, sign-up, Facebook, password-reset, phone, verification and logout screens in
 * Robolectric, with the app's network calls answered by the stub backend. Each screen is opened as
 * a FrameActivity that carries the fragment's class name and an extras bundle, and every
 * controller is kept so tearDown can stop the activities. Answers arrive asynchronously, so tests
 * poll with waitFor: waitForStart drains started activities into the shared started list and
 * matches them, and waitForDialog finds a dialog by tag in the screen fragment's child manager.
 * register creates a backend account directly and stores it as the current user, so later screens
 * act for that user.
 */
package com.garlevio.cab.ui;

import static com.garlevio.cab.StubBackend.call;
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
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.garlevio.cab.FrameActivity;
import com.garlevio.cab.MainActivity;
import com.garlevio.cab.R;
import com.garlevio.cab.StubBackend;
import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.AuthCleaner;
import com.garlevio.cab.util.CookieUtils;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import garlevio.stub.StubServer;

/**
 * The account jobs, each started from its screen and run against the stub backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Static, so it keeps counting across the tests of one run; combined with nanoTime in newEmail
	 * it keeps every address made in a run different.
	 */
	private static int accounts;
	/**
	 * Every controller built by start, in the order the activities were created.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<>();
	/**
	 * Activity starts drained but not yet matched; each one drained is put at the front of the
	 * list.
	 */
	private final List<Intent> started = new ArrayList<>();
	private StubServer stub;

	@Before
	public void setUp() {
		// Kept so tests can read the codes the stub has sent, such as SMS codes and reset keys.
		stub = StubBackend.get();
	}

	@After
	public void tearDown() {
		// Reversing makes the activities opened last the first to be torn down.
		Collections.reverse(controllers);
		for (ActivityController<?> controller : controllers) {
			controller.pause().stop().destroy();
		}
		// Clears any Facebook session opened by openFacebookSession, so it cannot carry over to
		// the next test.
		Session.setActiveSession(null);
	}

	// ---- jobs

	@Test
	public void splashSignsUpLogsInOrSkips() {
		final FragmentActivity activity = start(MainActivity.class, new Intent());
		assertTrue(fragment(activity) instanceof SplashFragment);

		activity.findViewById(R.id.signUp).performClick();
		// screen(null) matches any FrameActivity start; the fragment name extra is then compared
		// on its own, so a wrong screen gives a clear message.
		assertEquals(SignUpFragment.class.getName(), waitForStart(screen(null)).getStringExtra("-fragment_name"));
		activity.findViewById(R.id.logIn).performClick();
		assertEquals(LoginFragment.class.getName(), waitForStart(screen(null)).getStringExtra("-fragment_name"));
		activity.findViewById(R.id.skip).performClick();
		// restart() matches only a MainActivity start with CLEAR_TASK; the skip choice must also
		// be kept, as the next line checks.
		assertNotNull(waitForStart(restart()));
		assertTrue(AuthCleaner.isSkipLogin(activity));
	}

	@Test
	public void emailLoginStoresUserAndRestarts() {
		final String email = register().email;
		// The account stays on the backend, but the stored credentials are cleared, so only the
		// form below can log the user in.
		AuthCleaner.clearCredentials(RuntimeEnvironment.getApplication());
		final FragmentActivity activity = open(LoginFragment.class, null);
		type(activity, R.id.userName, email);
		type(activity, R.id.password, "secret1");
		activity.findViewById(R.id.logIn).performClick();

		waitForStart(restart());
		assertEquals(email, AppPreferences.getCurrentUser().email);
	}

	@Test
	public void emailLoginWithWrongPasswordShowsCredentialsDialog() {
		final String email = register().email;
		final FragmentActivity activity = open(LoginFragment.class, null);
		type(activity, R.id.userName, email);
		type(activity, R.id.password, "wrong-password");
		activity.findViewById(R.id.logIn).performClick();

		// waitForDialog has already dismissed the dialog; its arguments are still readable
		// afterwards.
		final ErrorDialog dialog = waitForDialog(activity, "Message Error");
		assertEquals("Credentials", dialog.getArguments().getString("title"));
		assertEquals("The e-mail or password is not correct.", dialog.getArguments().getString("message"));
	}

	@Test
	public void signUpWithPhoneGoesThroughTheSmsCode() {
		final String email = newEmail();
		final FragmentActivity activity = open(SignUpFragment.class, null);
		// A space after the address, as a keyboard's suggestion leaves it, is trimmed.
		fillSignUp(activity, email + " ", "secret1", "03001234567");
		activity.findViewById(R.id.signUp).performClick();

		// The key from_signnup is spelled as the app spells it.
		final Intent codeScreen = waitForStart(screen(PhoneCodeVerificationFragment.class));
		assertTrue(codeScreen.getBundleExtra("_bundle_extras").getBoolean("from_signnup"));
		assertEquals(email, AppPreferences.getCurrentUser().email);

		// From sign-up, the accepted code fetches the profile and restarts.
		final FragmentActivity codeActivity = start(FrameActivity.class, codeScreen);
		// The stub stores the SMS code under the number in international form: the typed
		// 03001234567 loses its leading zero and gains +92.
		type(codeActivity, R.id.phone_code, stub.codes().get("+923001234567"));
		codeActivity.findViewById(R.id.send).performClick();
		waitForStart(restart());
		// The profile that carries phone_verified is fetched asynchronously and may land after the
		// restart, so it is polled instead of asserted once.
		waitFor(() -> AppPreferences.getCurrentUser().phone_verified);
	}

	@Test
	public void signUpChecksItsFieldsAndExistingAccounts() {
		final FragmentActivity activity = open(SignUpFragment.class, null);
		// Three local checks in turn: an empty e-mail, a two-letter password, a three-digit
		// number; each dialog is dismissed before the next click so a new one can be found.
		fillSignUp(activity, "", "secret1", "03001234567");
		activity.findViewById(R.id.signUp).performClick();
		assertEquals(activity.getString(R.string.invalid_email_address), message(waitForDialog(activity, "Alert")));
		fillSignUp(activity, newEmail(), "ab", "03001234567");
		activity.findViewById(R.id.signUp).performClick();
		assertEquals("Invalid Password", message(waitForDialog(activity, "Alert")));
		fillSignUp(activity, newEmail(), "secret1", "123");
		activity.findViewById(R.id.signUp).performClick();
		assertEquals(activity.getString(R.string.invalid_number), message(waitForDialog(activity, "Alert")));

		// Every field is now valid but the address already has an account, so the refusal comes
		// from the backend and uses the "Message" tag.
		fillSignUp(activity, register().email, "secret1", "03001234567");
		activity.findViewById(R.id.signUp).performClick();
		assertEquals("Account already exists!", message(waitForDialog(activity, "Message")));
	}

	@Test
	public void facebookSignUpThenLoginWithTheSameProfile() {
		// Sign-up screen, a new Facebook profile: ID verification opens and the screen closes.
		final GraphUser profile = facebookUser();
		// The same opened session is kept through all four steps below; only tearDown clears it.
		openFacebookSession();
		FragmentActivity activity = open(SignUpFragment.class, null);
		((SignUpFragment) fragment(activity)).onUserInfoFetched(profile);
		// The profile is fed to the fragment directly, skipping the SDK's Graph request; the
		// verification screen must be started with the sign-up flag.
		final Intent verification = waitForStart(screen(PhoneVerificationFragment.class));
		assertTrue(verification.getBundleExtra("_bundle_extras").getBoolean("from_signnup"));
		assertTrue(activity.isFinishing());
		assertEquals(profile.getProperty("email"), AppPreferences.getCurrentUser().email);

		// Login screen, the same profile: the sign-up answers 302, the Facebook login restarts.
		AuthCleaner.clearCredentials(activity);
		activity = open(LoginFragment.class, null);
		((LoginFragment) fragment(activity)).onUserInfoFetched(profile);
		waitForStart(restart());
		assertEquals(profile.getProperty("email"), AppPreferences.getCurrentUser().email);

		// Sign-up screen, the same profile again: 302, then the Facebook login restarts.
		AuthCleaner.clearCredentials(activity);
		activity = open(SignUpFragment.class, null);
		((SignUpFragment) fragment(activity)).onUserInfoFetched(profile);
		waitForStart(restart());
		assertEquals(profile.getProperty("email"), AppPreferences.getCurrentUser().email);

		// Login screen, a new profile: signed up, on to ID verification, the screen closes.
		activity = open(LoginFragment.class, null);
		((LoginFragment) fragment(activity)).onUserInfoFetched(facebookUser());
		// A fresh profile from facebookUser is unknown to the backend, so the login screen signs
		// it up and goes on to ID verification.
		waitForStart(screen(PhoneVerificationFragment.class));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void forgotPasswordThenResetWithTheMailedKey() {
		final String email = register().email;
		final FragmentActivity forgot = open(ForgotPasswordFragment.class, null);
		type(forgot, R.id.email, email);
		forgot.findViewById(R.id.reset_password).performClick();
		// The reset screen is started and the forgot screen finishes, as the next line checks.
		final Intent resetScreen = waitForStart(screen(ResetPasswordFragment.class));
		assertTrue(forgot.isFinishing());

		final FragmentActivity reset = start(FrameActivity.class, resetScreen);
		// A wrong key gives only a toast; the screen stays open, so the second try below reuses
		// the passwords already typed.
		type(reset, R.id.code, "WRONGKEY");
		type(reset, R.id.newPassword, "newsecret");
		type(reset, R.id.confirmPassword, "newsecret");
		reset.findViewById(R.id.reset_password).performClick();
		waitFor(() -> "The reset key is not correct.".equals(ShadowToast.getTextOfLatestToast()));

		// The stub keeps the mailed reset key under the e-mail address.
		type(reset, R.id.code, stub.codes().get(email));
		reset.findViewById(R.id.reset_password).performClick();
		waitFor(reset::isFinishing);
		// Logging in with the new password through the API directly proves the reset reached the
		// backend.
		assertNotNull(StubBackend.<User>call(cb -> Api.SERVICE.login(new Register.RegisterBody(email, "newsecret"), cb)));
	}

	@Test
	public void resetPasswordChecksKeyAndConfirmation() {
		final Bundle extras = new Bundle();
		extras.putString("_email", "someone@example.com");
		final FragmentActivity activity = open(ResetPasswordFragment.class, extras);
		// Nothing is typed, so the first check, for an empty key, fires; the next click has a key
		// but mismatched passwords.
		activity.findViewById(R.id.reset_password).performClick();
		assertEquals("Please enter the key to reset your password", message(waitForDialog(activity, "Alert")));
		type(activity, R.id.code, "KEY");
		type(activity, R.id.newPassword, "one");
		type(activity, R.id.confirmPassword, "two");
		activity.findViewById(R.id.reset_password).performClick();
		assertEquals("Password doesn't match", message(waitForDialog(activity, "Alert")));
	}

	@Test
	public void phoneNumberThenSmsCode() {
		final Bundle extras = new Bundle();
		extras.putBoolean("from_signnup", false);
		// With no stored user and no session, the save is tried and refused.
		CookieUtils.getCookieStore().removeAll();
		final FragmentActivity none = open(PhoneVerificationFragment.class, extras);
		type(none, R.id.phone, "03211234567");
		none.findViewById(R.id.verify).performClick();
		// This error dialog is looked for in the activity's own fragment manager under another
		// tag, so waitForDialog cannot be used here.
		waitFor(() -> none.getSupportFragmentManager().findFragmentByTag("Error dialog") != null);

		// A new account gives the app a session again, so the same number can now be saved.
		register();
		final FragmentActivity phone = open(PhoneVerificationFragment.class, extras);
		type(phone, R.id.phone, "03211234567");
		phone.findViewById(R.id.verify).performClick();
		final Intent codeScreen = waitForStart(screen(PhoneCodeVerificationFragment.class));
		assertTrue(phone.isFinishing());

		final FragmentActivity code = start(FrameActivity.class, codeScreen);
		// An empty code sends nothing, so the toast awaited next can only come from the wrong
		// code.
		code.findViewById(R.id.send).performClick(); // empty: nothing is sent
		// The extra "x" makes an otherwise correct code wrong.
		type(code, R.id.phone_code, "x" + stub.codes().get("+923211234567"));
		code.findViewById(R.id.send).performClick();
		waitFor(() -> "The verification code is not correct.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(code.isFinishing());

		type(code, R.id.phone_code, stub.codes().get("+923211234567"));
		code.findViewById(R.id.send).performClick();
		waitFor(code::isFinishing);
		waitFor(() -> AppPreferences.getCurrentUser().phone_verified);
	}

	@Test
	public void verificationHubShowsScoreAndSyncsFacebook() throws Exception {
		register();
		final FragmentActivity activity = open(AccountVerificationFragment.class, null);
		final AccountVerificationFragment hub = (AccountVerificationFragment) fragment(activity);
		// A newly registered account starts with nothing verified, so the bar is at 0.
		assertEquals(0, hub.progressBar.getProgress());

		activity.findViewById(R.id.org_email_verified).performClick();
		waitForStart(screen(OrgEmailVerificationFragment.class));
		activity.findViewById(R.id.office_email_verified).performClick();
		waitForStart(screen(OfficialIdVerificationFragment.class));
		activity.findViewById(R.id.phone_verified).performClick();
		waitForStart(screen(PhoneVerificationFragment.class));

		// The Facebook row: Facebook's login screen answers the request with a token; the Graph
		// reply is handed over here.
		activity.findViewById(R.id.fb_verified).performClick();
		// The SDK starts its login screen for a result; that intent is taken and answered with a
		// token as if the login succeeded.
		final Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, loginResult(token("hub-token")));
		// The token is stored in preferences only after the result has been handled, so it is
		// polled.
		waitFor(() -> "hub-token".equals(AppPreferences.getFacebookAccessToken(activity)));
		new SessionStatusCallback(hub).onCompleted(facebookUser(), null);

		// The box is ticked at step 20 of the bar's animation; Facebook alone scores 20.
		waitFor(() -> hub.facebookCheckBox.isChecked());
		// hub.progress holds the target score, while the bar animates toward it, so the bar is
		// only checked to have reached at least 20.
		assertEquals(20, hub.progress);
		assertTrue(hub.progressBar.getProgress() >= 20);
		assertFalse(hub.phoneCheckBox.isChecked());
		assertTrue(AppPreferences.getCurrentUser().fb_verified);
	}

	@Test
	public void orgEmailSendsTheLink() {
		register();
		final FragmentActivity activity = open(OrgEmailVerificationFragment.class, null);
		// The e-mail field is still empty, so the local check fires before any request.
		activity.findViewById(R.id.verify).performClick();
		assertEquals(activity.getString(R.string.invalid_email_address), message(waitForDialog(activity, "Alert")));

		final String orgEmail = newEmail();
		type(activity, R.id.email, orgEmail);
		activity.findViewById(R.id.verify).performClick();
		waitFor(activity::isFinishing);
		assertEquals("A verification link has been sent to " + orgEmail + ".", ShadowToast.getTextOfLatestToast());
		// The stub records a code for the address only when the app really asked it to send the
		// link.
		assertNotNull(stub.codes().get(orgEmail));
	}

	@Test
	public void officialIdSendsThePicture() throws Exception {
		register();
		final FragmentActivity activity = open(OfficialIdVerificationFragment.class, null);
		// No picture is chosen yet, so the local check stops the request.
		activity.findViewById(R.id.verify).performClick();
		assertEquals("Please choose a picture of your official ID", message(waitForDialog(activity, "Alert")));

		activity.findViewById(R.id.choose_photo).performClick();
		final Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A small temporary file with a few bytes, enough for the app to read and send.
		final File picture = File.createTempFile("official_id", ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
		}
		// The chooser's result carries a file Uri to the picture, as a gallery pick would.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		activity.findViewById(R.id.verify).performClick();

		waitFor(activity::isFinishing);
		assertTrue(AppPreferences.getCurrentUser().official_id_verified);
	}

	@Test
	public void logoutClearsSessionUserAndCookies() {
		register();
		openFacebookSession();
		final FragmentActivity activity = open(DrawerFragmentV12.class, null);
		activity.findViewById(R.id.logOut).performClick();
		// Idling runs the click's work, so the confirmation dialog exists before it is looked up
		// by tag.
		shadowOf(Looper.getMainLooper()).idle();
		final MessageDialog confirm = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("Message Dialog Fragment");
		confirm.getDialog().findViewById(R.id.ok).performClick();

		waitForStart(restart());
		assertNull(AppPreferences.getCurrentUser());
		assertTrue(CookieUtils.getCookieStore().getCookies().isEmpty());
		// The Facebook session opened earlier must be closed, not merely forgotten.
		assertTrue(Session.getActiveSession().isClosed());
	}

	// ---- helpers

	private static String newEmail() {
		return "user" + (++accounts) + "." + System.nanoTime() + "@example.com";
	}

	/** An account made on the backend with the app's session cookie, stored as the current user. */
	private User register() {
		// The account has no phone number; the trailing flag is false.
		final Register.RegisterBody body = new Register.RegisterBody("ali", "khan", newEmail(), null, "secret1", "male", false);
		final User user = call(cb -> Api.SERVICE.signup(body, cb));
		// Storing the user is what makes the screens treat this account as logged in.
		AppPreferences.setCurrentUser(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	private static AccessToken token(String token) {
		// TEST_USER as the source and a single email permission.
		return AccessToken.createFromExistingAccessToken(token, null, null, AccessTokenSource.TEST_USER,
				Collections.singletonList("email"));
	}

	/** What Facebook's login screen returns for a successful login (its result type is the SDK's own). */
	private static Intent loginResult(AccessToken token) throws Exception {
		// The result type and its factory are not reachable by name from here, so they are looked
		// up by reflection and opened with setAccessible.
		final Method create = Class.forName("com.facebook.AuthorizationClient$Result").getDeclaredMethod("createTokenResult",
				Class.forName("com.facebook.AuthorizationClient$AuthorizationRequest"), AccessToken.class);
		create.setAccessible(true);
		// The factory is static, so the target is null; the request argument is null too, and only
		// the token matters to the result.
		return new Intent().putExtra("com.facebook.LoginActivity:Result", (Serializable) create.invoke(null, null, token));
	}

	/** Stands for Facebook's own sign-in: an opened session, as the SDK leaves it. */
	private static void openFacebookSession() {
		// nanoTime makes every session's token different.
		Session.openActiveSessionWithAccessToken(RuntimeEnvironment.getApplication(), token("fb-token-" + System.nanoTime()), null);
		// Idling lets the session's opening callbacks run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GraphUser facebookUser() {
		// Each call makes a new profile with a new id and e-mail, so it is unknown to the backend
		// until used.
		final GraphUser user = GraphObject.Factory.create(GraphUser.class);
		user.setId("fb" + System.nanoTime());
		user.setFirstName("sara");
		user.setLastName("ahmed");
		user.setProperty("email", newEmail());
		return user;
	}

	private <A extends Activity> A start(Class<A> activityClass, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views can be clicked
		// at once.
		final ActivityController<A> controller = Robolectric.buildActivity(activityClass, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	/** The screen as Navigator opens it. */
	private FragmentActivity open(Class<? extends Fragment> fragment, Bundle extras) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class);
		// FrameActivity reads the fragment class from this key and passes the bundle under the
		// next key on to it; null extras are allowed.
		intent.putExtra("-fragment_name", fragment.getName());
		intent.putExtra("_bundle_extras", extras);
		return start(FrameActivity.class, intent);
	}

	private static Fragment fragment(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void fillSignUp(Activity activity, String email, String password, String phone) {
		type(activity, R.id.email, email);
		type(activity, R.id.password, password);
		type(activity, R.id.phone, phone);
	}

	private static String message(ErrorDialog dialog) {
		return dialog.getArguments().getString("message");
	}

	private static ErrorDialog waitForDialog(FragmentActivity activity, String tag) {
		final AtomicReference<ErrorDialog> dialog = new AtomicReference<>();
		waitFor(() -> {
			// Looked up again on every poll, since the dialog is added only once the click's
			// asynchronous work has run; isAdded makes sure it is attached.
			dialog.set((ErrorDialog) fragment(activity).getChildFragmentManager().findFragmentByTag(tag));
			return dialog.get() != null && dialog.get().isAdded();
		});
		// Dismissing and idling lets a later click on the same screen add a new dialog under the
		// same tag without this one being found.
		dialog.get().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog.get();
	}

	private static Predicate<Intent> screen(Class<? extends Fragment> fragment) {
		// A null fragment class matches any FrameActivity start.
		return intent -> FrameActivity.class.getName().equals(intent.getComponent().getClassName())
				&& (fragment == null || fragment.getName().equals(intent.getStringExtra("-fragment_name")));
	}

	private static Predicate<Intent> restart() {
		// The CLEAR_TASK flag tells a restart of the app apart from a plain launch of
		// MainActivity.
		return intent -> MainActivity.class.getName().equals(intent.getComponent().getClassName())
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
	}

	/** Waits for an activity start that matches, taking it and every start before it. */
	private Intent waitForStart(Predicate<Intent> match) {
		final AtomicReference<Intent> found = new AtomicReference<>();
		waitFor(() -> {
			// Every start recorded so far is drained on each poll, so none is lost between polls.
			for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				started.add(0, intent);
			}
			for (Intent intent : started) {
				if (match.test(intent)) {
					found.set(intent);
					// The whole list is cleared on a match, so a later wait cannot match a start
					// already seen.
					started.clear();
					return true;
				}
			}
			return false;
		});
		return found.get();
	}
}
