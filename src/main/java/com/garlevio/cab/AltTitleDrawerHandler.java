/*
 * Drawer callback for the drawer activity's toolbar: it shows the app name, or restores the
 * activity's title, falling back to the app name when that title is null.
 */
package com.garlevio.cab;

class AltTitleDrawerHandler extends DrawerStateCallback {
	final NotificationDrawerActivity activity;

	AltTitleDrawerHandler(NotificationDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void restoreTitle() {
		activity.toolbar.setTitle(activity.title == null
				? activity.getString(R.string.app_name)
				: activity.title);
	}

	@Override
	public void showDefaultTitle() {
		activity.toolbar.setTitle(R.string.app_name);
	}
}
