package com.garlevio.cab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.garlevio.cab.communication.UserVerifiedEvent;
import com.garlevio.cab.communication.response.CommonMessageNotification;
import com.garlevio.cab.communication.response.DriverBellPassengerNotification;
import com.garlevio.cab.communication.response.DriverRideFinishNotification;
import com.garlevio.cab.ui.MainFragment;
import com.garlevio.cab.ui.SplashFragment;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.AuthCleaner;
import com.garlevio.cab.util.DialogHelper;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.PlayServicesChecker;
import com.garlevio.cab.util.RideUtils;

/**
 * The launcher: the splash screen until the user logs in or skips, then home with the drawer. It
 * also opens what a tapped notification points at.
 */
public class MainActivity extends NotificationDrawerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		if (RideUtils.isOldVersion(this)) {
			RideUtils.resetTooltips(this);
		}
		PlayServicesChecker.checkPlayServices(this);

		registerRunnable(UserVerifiedEvent.class, new ActivityRefreshRunnable(this));
		EventBusHolder.getInstance().register(this);

		if (savedInstanceState == null) {
			showHome();
			handleIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onDestroy() {
		EventBusHolder.getInstance().unregister(this);
		super.onDestroy();
	}

	public void onEvent(UserVerifiedEvent event) {
		dispatchEvent(event);
	}

	@Override
	protected String resolveTitle(int id) {
		return getString(R.string.app_name);
	}

	private void showHome() {
		final Fragment home;
		if (!AppPreferences.isLoggedIn(this) && !AuthCleaner.isSkipLogin(this)) {
			home = new SplashFragment();
			toolbar.setVisibility(View.GONE);
			if (drawerLayout != null) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		} else {
			home = new MainFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.container, home).commit();
	}

	/**
	 * Opens the screen or dialog of a tapped notification (util/Notifications).
	 */
	private void handleIntent(Intent intent) {
		if (!intent.getBooleanExtra("_is_notification_intent", false)) {
			return;
		}
		final String action = intent.getAction();
		final String fragmentName = intent.getStringExtra("-fragment_name");
		final Bundle extras = intent.getBundleExtra("_bundle_extras");

		if (fragmentName != null) {
			final Intent screen = new Intent(this, FrameActivity.class);
			screen.putExtra("-fragment_name", fragmentName);
			screen.putExtra("_bundle_extras", extras);
			startActivity(screen);
		} else if ("com.garlevio.cab_Route_Delete".equals(action)) {
			Navigator.openTabbed(this, extras.getInt("_index"), extras.getBoolean("_event"),
					getString(R.string.app_name));
		} else if ("com.garlevio.cab_Driver_bell_passenger".equals(action)) {
			final DriverBellPassengerNotification bell = extras.getParcelable("data");
			DialogHelper.showMessageDialog(this, "Cab Reminder", bell.alert, "Call",
					getString(R.string.cancel), new MainDriverBellCallCallback(this, bell));
		} else if ("com.garlevio.cab_Driver_Finish_Ride".equals(action)) {
			final DriverRideFinishNotification finished = extras.getParcelable("data");
			DialogHelper.showErrorDialog(this, getString(R.string.ride_complete), finished.alert,
					new MainRideFinishCallback(this, finished));
		} else if ("com.garlevio.cab_common_message".equals(action)) {
			final CommonMessageNotification message = extras.getParcelable("data");
			DialogHelper.showErrorMessage(this, message.title, message.message);
		}
	}
}
