package com.garlevio.cab;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParsePush;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

/**
 * The application: app-wide resources, the analytics tracker, the job queue and the push
 * subscription.
 */
public class Garlevio extends Application {
	private static Garlevio instance;
	private static Tracker tracker;

	final String logTag = Garlevio.class.getSimpleName();
	private JobManager jobManager;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_application_id))
				.server(getString(R.string.parse_server_url))
				.build());
		// The empty channel is the broadcast channel.
		ParsePush.subscribeInBackground("", new PushSubscribeCallback(this));
	}

	public static Garlevio getInstance() {
		return instance;
	}

	public synchronized JobManager getJobManager() {
		if (jobManager == null) {
			jobManager = new JobManager(this, new Configuration.Builder(this)
					.customLogger(new JobLoggerAdapter(this))
					.build());
		}
		return jobManager;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Resources getAppResources() {
		return instance.getResources();
	}

	public static String getAppString(int id) {
		return instance.getString(id);
	}

	public static String getFormattedString(int id, Object[] args) {
		return instance.getString(id, args);
	}

	public static int getAppColor(int id) {
		return ContextCompat.getColor(instance, id);
	}

	/**
	 * Prefix of the app's broadcast actions.
	 */
	public static String getActionPrefix() {
		return "com.garlevio.cab";
	}

	public static synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(instance).newTracker(getAppString(R.string.ga_tracking_id));
		}
		return tracker;
	}

	public static void showToast(int id) {
		showToast(getAppString(id));
	}

	public static void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public static void showToast(String message, int duration) {
		Toast.makeText(instance, message, duration).show();
	}
}
