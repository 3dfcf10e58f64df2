/*
 * Starts the app for manual viewing: a stub server on its default port, then the launcher activity
 * found through the package manager, built under Robolectric and drawn to a PNG. It then signs a
 * user up through the API, stores that user as the login screen would, and launches again for a
 * second screenshot. The server is stopped in a finally block even if a step fails.
 */
package com.garlevio.cab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.garlevio.cab.communication.Api;
import com.garlevio.cab.communication.Register;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.AppPreferences;

import garlevio.stub.StubServer;
import retrofit.Callback;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -Pstart test): the stub backend, then the manifest's launcher
 * activity under Robolectric, with a PNG of what it shows saved to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		final StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
		try {
			// The launcher intent comes from the merged manifest, so the activity class is looked
			// up by reflection rather than named here.
			final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			final Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName())
					.asSubclass(Activity.class);
			System.out.println("Started " + activityClass.getName() + "; screen saved to "
					+ save(launch(activityClass, launcher), "start"));

			// Signed up and logged in, as the login screen leaves it: the user stored.
			final User user = StubBackend.call((Callback<User> cb) -> Api.SERVICE.signup(
					new Register.RegisterBody("Sana", "Iqbal", "sana@example.com", null, "secret123", "female", false), cb));
			// Storing the user is what makes the second launch show the signed-in screen rather
			// than the first one.
			AppPreferences.setCurrentUser(RuntimeEnvironment.getApplication(), user);
			System.out.println("After a login, screen saved to " + save(launch(activityClass, launcher), "home"));
		} finally {
			server.stop();
		}
	}

	private static Activity launch(Class<? extends Activity> activityClass, Intent launcher) {
		final Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String save(Activity activity, String name) throws Exception {
		final View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; native graphics mode is what makes
		// drawing onto the Canvas produce real pixels.
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the output stream fails.
		final File file = new File("target", "screen-" + name + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
