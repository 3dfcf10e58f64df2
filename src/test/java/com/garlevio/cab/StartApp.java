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

import garlevio.stub.StubServer;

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
			final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			final Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName())
					.asSubclass(Activity.class);
			final Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Started " + activityClass.getName() + "; screen saved to " + save(activity, "start"));
		} finally {
			server.stop();
		}
	}

	static String save(Activity activity, String name) throws Exception {
		final View root = activity.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		final File file = new File("target", "screen-" + name + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
