/*
 * Base activity that sets up the toolbar and navigation drawer when content is set, and turns
 * notification broadcasts into dialogs while it is in the foreground. onCreate builds the filter
 * and receiver, and onResume and onPause register and unregister them. handleNotification maps
 * each action to a parsed payload and then to a dialog or screen. Drawer toggle state is kept in
 * step through onPostCreate, configuration changes, menu clicks and back presses, and subclasses
 * supply titles through resolveTitle.
 */
package com.garlevio.cab;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.garlevio.cab.communication.response.CommonMessageNotification;
import com.garlevio.cab.communication.response.DriverBellPassengerNotification;
import com.garlevio.cab.communication.response.DriverRequestAcceptedNotification;
import com.garlevio.cab.communication.response.DriverRideFinishNotification;
import com.garlevio.cab.communication.response.RouteBookedNotification;
import com.garlevio.cab.communication.response.RouteDeleteNotification;
import com.garlevio.cab.communication.response.RouteEditNotification;
import com.garlevio.cab.ui.DrawerFragment;
import com.garlevio.cab.ui.DrawerFragmentV12;
import com.garlevio.cab.util.DateFormatHelper;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.DialogHelper;
import com.garlevio.cab.util.JsonHelper;
import com.garlevio.cab.util.Navigator;
import com.garlevio.cab.util.NotificationActions;
import com.garlevio.cab.util.RideAcceptDialog;
import com.garlevio.cab.util.RouteBookingDialog;

/**
 * Base Drawer which manages Drawer toogle controls. Callback Events and
 * Broadcast Events etc.
 *
 */
public abstract class NotificationDrawerActivity extends CallbackActivity {
	/**
	 * Toolbar title, filled from resolveTitle(0) in setContentView before the toolbar is set up.
	 */
	protected String title;
	/**
	 * Looked up lazily from R.id.toolbar by setupToolbar or ensureToolbar; drawer setup returns
	 * early while it is null.
	 */
	protected Toolbar toolbar;
	protected DrawerLayout drawerLayout;
	/**
	 * Stays null when the drawer layout or toolbar is missing, and onPostCreate and
	 * onConfigurationChanged check for that.
	 */
	protected ActionBarDrawerToggle drawerToggle;
    /**
     * Built once in onCreate together with the receiver, and used only while registering between
     * onResume and onPause.
     */
    private IntentFilter notificationFilter;
    private BroadcastReceiver notificationReceiver;

	/**
	 * setContentView passes 0; a null result makes the toolbar show the app name instead.
	 */
	protected abstract String resolveTitle(int id);

	@Override
	public void setContentView(int id) {
		// The superclass call comes first so findViewById can see the new layout; the toolbar is
		// set up before the drawer because drawer setup gives up without a toolbar.
		super.setContentView(id);
		title = resolveTitle(0);
		setupToolbar();
		if ("withOutRideShare".equals("full")) {
			setupDrawer();
		} else {
			setupLegacyDrawer();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        notificationFilter = new IntentFilter(
                NotificationActions.REQUEST_HANDLING_ACTION);
        // A higher priority makes this receiver run before lower-priority receivers of the same
        // ordered broadcast.
        notificationFilter.setPriority(100);
        notificationReceiver = new AbortableDataReceiver(this);
	}


    /**
     * Dispatches a notification action to its handler. The message is parsed from JSON into that
     * action's type with the multipart Gson, then shown as a dialog or a new screen. A null
     * message or action, or an action not listed here, does nothing.
     */
    void handleNotification(String action, String message) {
        DashLog.debug(">>NotiBroadBase", action);
        if (message != null && action != null
                && action.equals("com.garlevio.cab_Ride_Booked")) {
            showRouteBookedDialog(JsonHelper.getMultipartGson()
                    .fromJson(message, RouteBookedNotification.class));
        } else if (message != null && action != null
                && action.equals("com.garlevio.cab_Request_Accepted")) {
            DashLog.debug(">>NotiBroadBase", "Accepted");
            showRouteAcceptedDialog(JsonHelper.getMultipartGson().fromJson(
                    message, RouteBookedNotification.class));
        } else if (message != null && action != null
                && action.equals("com.garlevio.cab_Route_Delete")) {
            DashLog.debug(">>NotiBroadBase", "Deleted");
            showRouteDeleted(JsonHelper.getMultipartGson().fromJson(message,
                    RouteDeleteNotification.class));
        } else if (message != null && action != null
                && action.equals("com.garlevio.cab_Route_Edited")) {
            DashLog.debug(">>NotiBroadBase", "Route Edited");
            showRouteChanged(JsonHelper.getMultipartGson().fromJson(message,
                    RouteEditNotification.class));
        } else if (message != null && action != null
                && action.equals("com.garlevio.cab_Driver_Request_Accepted")) {
            showRequestAccepted(JsonHelper.getMultipartGson().fromJson(message, DriverRequestAcceptedNotification.class));
        }else if (message != null && action != null
                && action.equals("com.garlevio.cab_Driver_bell_passenger")) {
            // The reminder dialog offers Call and cancel, and DriverBellCallCallback receives the
            // parsed notification to act on the choice.
            DriverBellPassengerNotification driverBell = JsonHelper.getMultipartGson().fromJson(message, DriverBellPassengerNotification.class);

            DialogHelper.showMessageDialog(this, "Cab Reminder",
                    driverBell.alert, "Call", getString(R.string.cancel), new DriverBellCallCallback(this, driverBell));

        }else if (message != null && action != null
                && action.equals("com.garlevio.cab_common_message")) {
            CommonMessageNotification noti = JsonHelper.getMultipartGson().fromJson(message, CommonMessageNotification.class);
            DialogHelper.showErrorMessage(this,noti.title, noti.message);

        }else if (message != null && action != null
                && action.equals("com.garlevio.cab_Driver_Finish_Ride")) {
            DriverRideFinishNotification finished = JsonHelper.getMultipartGson().fromJson(message, DriverRideFinishNotification.class);
            // Ride completion uses a single-button dialog titled from resources, and
            // RideFinishDialogCallback receives the parsed notification.
            DialogHelper.showErrorDialog(this,getString(R.string.ride_complete) , finished.alert, new RideFinishDialogCallback(this, finished));
        }
    }

	/**
	 * Passes the notification as the "data" parcelable to the driver request screen that Navigator
	 * opens.
	 */
	protected void showRequestAccepted(DriverRequestAcceptedNotification accepted) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", accepted);
				Navigator.openDriverRequest(NotificationDrawerActivity.this, bundle);
	}

	/**
	 * Dialog to confirm the newly added booking
	 */
	protected void showRouteBookedDialog(RouteBookedNotification booked) {
		// The booking reaches the dialog as its "data" argument; both booking dialogs here share
		// one fragment tag.
		RouteBookingDialog dialog = new RouteBookingDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", booked);
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "Route Requested Dialog");
	}

	/**
	 * Dialog for an accepted booking request
	 */
	protected void showRouteAcceptedDialog(RouteBookedNotification booked) {
		// Same argument layout as the booked dialog, but shown with RideAcceptDialog.
		RideAcceptDialog dialog = new RideAcceptDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", booked);
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "Route Requested Dialog");
	}

	/**
	 * The message is built from the source_to_destination format filled with source and
	 * destination, plus the start time from DateFormatHelper; continue and cancel go to
	 * ReconnectDialogCallback.
	 */
	protected void showRouteDeleted(RouteDeleteNotification message) {
		DialogHelper
				.showMessageDialog(
						this,
						"Route Deleted",
						"Your booked route from "
								+ String.format(
										getString(R.string.source_to_destination),
										message.data.route_source,
										message.data.route_destination)
								+ " at "
								+ DateFormatHelper
										.formatOrdinalDateLocal(message.data.start_time)
								+ " has been deleted.",
						getString(R.string._continue), getString(R.string.cancel),
						new ReconnectDialogCallback(this));
	}

	/**
	 * Same message shape as the deleted case, but shown in a single-button dialog whose callback
	 * is NavigateDialogCallback.
	 */
	protected void showRouteChanged(RouteEditNotification message) {
		DialogHelper
				.showErrorDialog(
						this,
						"Route Changed",
						"Your booked route from "
								+ String.format(
										getString(R.string.source_to_destination),
										message.data.route_source,
										message.data.route_destination)
								+ " at "
								+ DateFormatHelper
										.formatOrdinalDateLocal(message.data.start_time)
								+ " has been Changed.",
						new NavigateDialogCallback(this));
	}


    @Override
    public void onResume() {
        super.onResume();

        // Registered on resume, so broadcasts are handled only while this activity is in the
        // foreground.
        registerReceiver(notificationReceiver, notificationFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // unregisterReceiver throws when the receiver is not registered, so that failure is logged
        // rather than ending the pause.
        try {
            unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
            DashLog.errorWithException("Exception", "Exception on un registering broadcast", e);
        }
    }

	/**
	 * Determine if device supports Google Play services
	 *
	 * @return true if available else false
	 */
	protected boolean isPlayServicesAvailable() {
		// Only SUCCESS yields true; the listed service problems and any other status all leave it
		// false.
		boolean ready = false;
		final int statusCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		switch (statusCode) {
		// Play services is ready
		case ConnectionResult.SUCCESS:
			ready = true;
			break;

		// Google Play services was not available for some reason
		case ConnectionResult.SERVICE_MISSING:
		case ConnectionResult.SERVICE_DISABLED:
		case ConnectionResult.SERVICE_INVALID:
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			break;

		// Any other status is treated as unavailable
		default:
		}
		return ready;
	}

	/**
	 * Wires the drawer layout to a DrawerToggle built on the toolbar with AppTitleDrawerHandler,
	 * and hands the layout to the DrawerFragmentV12 found at R.id.navigation_drawer.
	 */
	private void setupLegacyDrawer() {
		// Fetch reference to drawer layout
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		DrawerFragmentV12 drawerFragment = (DrawerFragmentV12) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		// Returning here leaves drawerToggle unset, so the lifecycle overrides that check it skip
		// their toggle calls.
		if (drawerLayout == null || toolbar == null)
			return;
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		drawerToggle = new DrawerToggle(this, drawerLayout, ensureToolbar(),
				R.string.app_name, R.string.app_name,
				new AppTitleDrawerHandler(this));
		// The toggle listens for drawer open and close to keep its indicator current.
		drawerLayout.setDrawerListener(drawerToggle);
		drawerFragment.setDrawerLayout(drawerLayout);
	}

	/**
	 * Same wiring as setupLegacyDrawer, but with DrawerFragment and AltTitleDrawerHandler.
	 */
	private void setupDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		DrawerFragment drawerFragment = (DrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		if (drawerLayout == null || toolbar == null)
			return;
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		drawerToggle = new DrawerToggle(this, drawerLayout, ensureToolbar(),
				R.string.app_name, R.string.app_name,
				new AltTitleDrawerHandler(this));
		drawerLayout.setDrawerListener(drawerToggle);
		drawerFragment.setDrawerLayout(drawerLayout);
	}

	/**
	 * Looks up the toolbar if needed and sets its title from title, or the app name when title is
	 * null. It then installs the toolbar as the action bar with the up affordance shown.
	 */
	private void setupToolbar() {
		if (toolbar == null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle(title == null ? getString(R.string.app_name) : title);
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Like setupToolbar, but it allows a layout without a toolbar and returns null in that case; a
	 * toolbar found here gets no title set.
	 */
	protected Toolbar ensureToolbar() {
		if (toolbar == null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
		return toolbar;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes home clicks that open or close the drawer; everything else goes to
		// the superclass.
		if ((drawerLayout != null && drawerToggle.onOptionsItemSelected(item)))
			return true;
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerToggle != null) {
			// Synced after onPostCreate so the indicator matches the drawer state restored from
			// savedInstanceState.
			drawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (drawerToggle != null) {
			// Forwards configuration changes so the toggle can refresh itself.
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only a closed or missing drawer lets the activity
		// handle back.
		if (drawerLayout != null
				&& drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

    /**
     * Null until a toolbar has been found.
     */
    public Toolbar getToolbar() {
        return toolbar;
	}

}
